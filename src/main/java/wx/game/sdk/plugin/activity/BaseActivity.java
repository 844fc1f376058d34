/*
 * Base screen for the SDK's own activities: it closes itself when the game activity or its
 * resources are gone, finds layouts, views and strings by resource name through ResourceUtil,
 * turns off transition animations and routes clicks bound with bindViewListener to the overridable
 * onViewClick. It also holds system-UI helpers, login-form checks and scans of the shared
 * activityList for open login screens.
 */
package wx.game.sdk.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import wx.game.sdk.plugin.SDKPlugin;
import wx.game.sdk.plugin.utils.ResourceUtil;
import wx.game.sdk.plugin.utils.ToastUtil;

public abstract class BaseActivity extends wx.game.sdk.plugin.base.BaseActivity implements View.OnClickListener {

    public Activity getActivity() {
        return this;
    }

    public void onViewClick(View v) {
    }

    /**
     * Null views are skipped, so a failed findViewByName result can be passed straight in.
     */
    public void bindViewListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public void showShortToast(String message) {
        ToastUtil.toastShort(this, message);
    }

    public void showToast(String message) {
        ToastUtil.toastLong(this, message);
    }

    public int getStringId(String res) {
        return ResourceUtil.getStringId(this, res);
    }

    /**
     * The id is resolved against this activity but the text comes from the game activity's
     * resources; any exception closes every tracked SDK activity through finishAll and the method
     * returns an empty string.
     */
    public String getString(String res) {

        try {
            Resources resources = ResourceUtil.getResources(SDKPlugin.getInstance().gameActivity);
            return resources.getString(getStringId(res));
        } catch (Exception e) {
            e.printStackTrace();
            finishAll();
        }
        return "";
    }

    public View inflateViewByXML(String layout) {
        return View.inflate(this,
                ResourceUtil.getLayoutId(this, layout), null);
    }

    public View findViewByName(String id) {
        return findViewById(ResourceUtil.getId(this, id));
    }

    public View findViewByName(View view, String id) {
        return view.findViewById(ResourceUtil.getId(this, id));
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Zero for both resources disables the open and close animations; finish and
        // startActivityForResult do the same.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        this.overridePendingTransition(0, 0);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Closes at once when the game activity is null, has no resources through ResourceUtil or
        // is finishing, as getString reads from it; otherwise the title bar is dropped here
        // because requestWindowFeature must run before a subclass calls setContentView.
        if (SDKPlugin.getInstance().gameActivity == null || ResourceUtil.getResources(SDKPlugin.getInstance().gameActivity) == null ||!SDKPlugin.getInstance().isGameActivityIsAvailable()){
            this.finish();
        }else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

 }

    /**
     * 打开全屏
     */
    public void openFullScreenModel(){
        // Only API 28 and above are handled; short-edge mode lets content draw into a display
        // cutout, and the flags are ORed onto the current visibility so existing bits stay set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            int flags = getWindow().getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Unlike onCreate, a game activity that is merely finishing does not close this screen
        // here.
        if (SDKPlugin.getInstance().gameActivity == null || ResourceUtil.getResources(SDKPlugin.getInstance().gameActivity) == null){
            this.finish();
        }

    }


    /**
     * 隐藏底部虚拟导航栏
     */
    public void hideBottomUI(View v){
        // Flags start from zero and replace the view's visibility: API 16 to 18 get
        // hide-navigation, full-screen, the three layout flags and low profile; API 19 and above
        // get immersive sticky instead of low profile; below 16 only low profile is set.
        int flag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN; //隐藏底部导航
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flag |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        v.setSystemUiVisibility(flag);
    }

    /**
     * 账号密码登录界面是否显示
     */
    public  boolean accountLoginActivityIsShow() {
        try {

            // A list of exactly one entry counts as not shown, even if that entry is an
            // AccountLoginActivity; collected entries are skipped and any exception returns false.
            if (activityList.size() ==1) return  false;
            boolean accountLoginIsShow = false;
            for (int i = 0; i < activityList.size(); i++) {
                Activity activity = activityList.get(i).get();
                if (activity != null) {
                    if (activity instanceof AccountLoginActivity) {
                        accountLoginIsShow = true;
                        break;
                    }
                }
            }

            return accountLoginIsShow;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 主登录界面是否显示
     */
    public  boolean mainLoginActivityIsShow() {
        try {

            // Same rules as accountLoginActivityIsShow, matching MainLoginActivity instead.
            if (activityList.size() ==1) return  false;
            boolean mainLoginIsShow = false;
            for (int i = 0; i < activityList.size(); i++) {
                Activity activity = activityList.get(i).get();
                if (activity != null) {
                    if (activity instanceof MainLoginActivity) {
                        mainLoginIsShow = true;
                        break;
                    }
                }
            }

            return mainLoginIsShow;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 检查普通登录账密输入情况
     */
    public boolean checkNormalLogin(String account, String password) {
        // Null or empty fields show the fill-in hint; only password length is checked, 6 to 20
        // characters pass, so 5 or 21 characters show the length hint and return false.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {

            showShortToast(getString("wx_normal_login_hint"));
            return false;
        }
        if (!(password.length() < 6) && !(password.length() > 20)) {
            return true;
        }

        showShortToast(getString("wx_pwd_len_hint"));
        return false;
    }

}
