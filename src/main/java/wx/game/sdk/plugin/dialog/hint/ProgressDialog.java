/*
 * A simple progress dialog that finds its layout and message view by resource name in the
 * constructor, so setMessage works before show. onCreate only attaches the prepared view.
 */
package wx.game.sdk.plugin.dialog.hint;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import wx.game.sdk.plugin.dialog.BaseDialog;
import wx.game.sdk.plugin.utils.ResourceUtil;

public class ProgressDialog extends BaseDialog {

    private View mainView;
    private TextView tvMsg;

    public ProgressDialog(Context context) {
        super(context);
        mainView = ResourceUtil.inflateViewByXML(context, "wx_dialog_progress");
        tvMsg = mainView.findViewById(ResourceUtil.getId(context,"wx_msg"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mainView);
    }

    /**
     * Unlike CommonDialog, null or empty text is applied as given.
     */
    public void setMessage(CharSequence msg) {
        tvMsg.setText(msg);
    }

}
