/*
 * Tracks every SDK dialog created and not yet dismissed in a shared static list of weak
 * references, so dismissAll can close them together and BasePlugin can tell whether any is open.
 */
package wx.game.sdk.plugin.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import wx.game.sdk.plugin.utils.LogUtil;

public abstract class BaseDialog extends Dialog {
    public static List<WeakReference<BaseDialog>> mDialogList = new ArrayList<>();
    /**
     * One reference per instance, so the same object is added in onCreate and removed in dismiss.
     */
    private final WeakReference<BaseDialog> weakReference = new WeakReference<>(this);

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogList.add(weakReference);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mDialogList.remove(weakReference);
    }

    // 关闭多个dialog
    public static void dismissAll() {
        try {
            LogUtil.i("wu","dismiss All begin mDialogList.size():"+mDialogList.size());
            for (int i = 0; i < mDialogList.size(); i++) {
                BaseDialog dialog = mDialogList.get(i).get();
                if (dialog != null) {
                    // The dismiss listener is cleared first, so no registered OnDismissListener
                    // runs during the bulk close.
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                    // dismiss removes this dialog's entry and shifts the next one into index i, so
                    // i is stepped back to revisit it; entries whose dialog is gone stay until the
                    // clear after the loop.
                    i--;
                }
            }
            LogUtil.i("wu","dismiss All end mDialogList.size():"+mDialogList.size());
            mDialogList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
