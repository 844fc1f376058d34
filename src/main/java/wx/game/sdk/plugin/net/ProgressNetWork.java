/*
 * Wraps a UserResponse callback with an optional loading dialog: beginOnNetWork shows it and then
 * calls begin, and both the success and failure callbacks hide it before delegating to succeed or
 * failMsg. The dialog exists only when isShowDialog was true, and showDialog and hideDialog are
 * gated on the same flag. Both post their work to the UI thread, so the callbacks may arrive on
 * any thread.
 */
package wx.game.sdk.plugin.net;

import android.app.Activity;

import org.json.JSONException;

import wx.game.sdk.plugin.dialog.hint.ProgressDialog;
import wx.game.sdk.plugin.network.UserResponse;
import wx.game.sdk.plugin.utils.ResourceUtil;

public abstract class ProgressNetWork extends UserResponse {

    private  Activity mActivity;
    private ProgressDialog dialog;
    private boolean isShowProgress =false;
    public ProgressNetWork(Activity context,boolean isShowDialog) {
        super(context);
        this.mActivity = context;
         isShowProgress = isShowDialog;
         if (isShowDialog) {
             dialog = new ProgressDialog(context);
             dialog.setMessage(ResourceUtil.getString("wx_loading"));
         }
    }

    /**
     * True only while the activity is non-null and not finishing; it decides whether to show the
     * dialog, not whether to hide it.
     */
    private boolean isActivityIsAvailable() {
        return !(mActivity==null || mActivity.isFinishing());
    }
    public abstract void begin();

    @Override
    public void beginOnNetWork() {
        showDialog();
        begin();
    }

    public abstract void succeed(int type, String message) throws JSONException;

    @Override
    public void succeedOnResponse(int type, String message) throws JSONException {
        hideDialog();
        succeed(type, message);
    }

    public abstract void failMsg(int type, String message);

    @Override
    public void failedOnError(int type, String message) {

        hideDialog();
        failMsg(type, message);

    }

    public void hideDialog(){
        // A finishing activity still has its window: the dialog is dismissed until it is destroyed.
        if (isShowProgress&&mActivity!=null&&!mActivity.isDestroyed()){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing() && dialog!=null){
                        dialog.dismiss();
                    }
                }
            });
        }

    }

    public void showDialog(){
        // Nothing is shown for a finishing activity, so a request started then runs without the
        // dialog.
        if (isShowProgress&&isActivityIsAvailable()){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!dialog.isShowing() && dialog!=null){
                        dialog.show();
                    }
                }
            });
        }

    }
}
