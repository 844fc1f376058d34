/*
 * Base for the plugin's dialogs. It picks the window style by resource name, keeps the creating
 * context, sends clicks from bound views to the onViewClick hook, and hides the floating ball
 * while a dialog is shown. show removes the ball from the game activity, and dismiss puts it back
 * only when both SDKPlugin float flags are on.
 */
package wx.game.sdk.plugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import wx.game.sdk.plugin.R2;
import wx.game.sdk.plugin.SDKPlugin;
import wx.game.sdk.plugin.floating.ball.FloatingBall;
import wx.game.sdk.plugin.utils.ResourceUtil;
import wx.game.sdk.plugin.utils.SizeUtil;

public abstract class BaseDialog extends wx.game.sdk.plugin.base.BaseDialog implements View.OnClickListener {
    private Context mContext;

    public BaseDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, R2.style.wx_dialog_style));
        init(context);
    }

    public BaseDialog(Context context, String themeName) {
        super(context, ResourceUtil.getStyleId(context, themeName));
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    public boolean activityIsAvailable() {
        // Requires an Activity context, because any other Context fails the cast. A finishing
        // activity counts as unavailable.
        return (mContext != null && !((Activity) mContext).isFinishing());
    }

    public void bindViewListener(View... views) {
        for (View view : views) {
            // Null entries are skipped, so views that a layout lacks can be passed without checks.
            if (view != null)
                view.setOnClickListener(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Both flags must be true, or the ball stays hidden after the dialog closes.
        if (SDKPlugin.getInstance().isShowFloatView() && SDKPlugin.getInstance().gameControlFloatIsShow()){
            FloatingBall.Companion.getInstance().addFloatView();
        }

    }

    public String getString(String name) {
        return getContext().getString(ResourceUtil.getStringId(getContext(), name));
    }

    public String getTag() {
        return getClass().getSimpleName();
    }

    public Context getmContext() {
        return mContext;
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public void onViewClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setWidthOrHeight(int width, int height) {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A value of zero or below leaves that dimension as the window already has it. Positive
        // values are taken in dp and converted to pixels.
        if (width > 0)
            params.width = SizeUtil.dip2px(this.mContext, width);
        if (height > 0)
            params.height = SizeUtil.dip2px(this.mContext, height);
        window.setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        //隐藏浮标
        FloatingBall.Companion.getInstance().removeFloatView(SDKPlugin.getInstance().gameActivity);


    }

    public BaseDialog showDialog() {
        // Skips show when the dialog is already visible, so repeated calls don't repeat the ball
        // removal. It returns this for chaining.
        if (!isShowing()) {
            show();
        }
        return this;
    }

}
