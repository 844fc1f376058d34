/*
 * Adapts a third-party channel SDK to the plugin base. Subclasses supply a manager T and a
 * callback V, and login, logout, pay, exit and role calls are forwarded to that manager. The
 * instance initializer calls both factory methods during construction, before any subclass field
 * initializer or constructor body runs. onModuleCreateApp asks for the OAID, onCreate hands the
 * callback to the manager, and moduleInit wraps the host listener, stores the device id, applies
 * the log switch and finally asks the subclass for APK info. Channel results return through
 * SdkPluginListenerWrapper, which updates the init and login flags before passing each event to
 * the host.
 */
package wx.game.sdk.plugin.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import wx.game.sdk.plugin.GameOrderInfo;
import wx.game.sdk.plugin.GameRoleData;
import wx.game.sdk.plugin.SdkPluginListener;
import wx.game.sdk.plugin.base.third.ThirdChannelCallback;
import wx.game.sdk.plugin.base.third.ThirdChannelManage;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.utils.ACache;
import wx.game.sdk.plugin.utils.FileManager;
import wx.game.sdk.plugin.utils.LogUtil;
import wx.game.sdk.plugin.utils.PhoneUtil;
import wx.game.sdk.plugin.utils.PreferencesUtil;
import wx.game.sdk.plugin.utils.event.ActivityResult;

/**
 * 所有使用第三方开放平台模版的插件都必须获继承该插件
 */
public abstract class BaseThirdChannelPlugin<T extends ThirdChannelManage, V extends ThirdChannelCallback> extends BasePlugin {

    /**
     * Called once from the instance initializer while the subclass's own fields are still unset,
     * so the implementation must not depend on them; the result is fixed in thirdChannelManage.
     */
    protected abstract T getThirdChannelManage();

    /**
     * Called right after getThirdChannelManage during construction, under the same limit on
     * subclass fields.
     */
    protected abstract V getThirdChannelCallback();

    /**
     * Runs last in moduleInit, after the listener wrapper, device id and log switch are in place.
     */
    protected abstract void getInitApkInfo(Activity context);

    protected abstract void getOaid(Context context);// 多渠道-获取oaid

    @Override
    protected void onModuleCreateApp(Application application) {
        // Runs at application creation, before any Activity exists, so only the Application
        // context is available here.
        getOaid(application);
    }

    /**
     * Final and assigned once by the initializer block below; every forwarding method uses this
     * same instance.
     */
    public final T thirdChannelManage;
    public final V thirdChannelCallback;

    {
        thirdChannelManage = getThirdChannelManage();
        thirdChannelCallback = getThirdChannelCallback();
    }

    @Override
    public void onCreate(Activity activity) {
        // Links the manager with the callback built at construction, using the Activity being
        // created.
        thirdChannelManage.init(activity, thirdChannelCallback);
    }

    @Override
    protected void moduleInit(final Activity gameActivity, SdkPluginListener listener) {
        // The wrapper lets this class set isInitOK and clear the login-in-progress flag before
        // each event reaches the host listener.
        setCallback(new SdkPluginListenerWrapper(listener));
        // Reads the inherited gameActivity field, not the parameter of the same name.
        PhoneUtil.init(this.gameActivity);
        Log.w("SDKPlugin", "putUuidToPublic PhoneUtil.newDevicesId " + PhoneUtil.newDevicesId);
        // Stores the id read from PhoneUtil.newDevicesId, so this must follow PhoneUtil.init
        // above.
        ACache.getPublicCache(this.gameActivity).putUuid(this.gameActivity, PhoneUtil.newDevicesId);
        initProfileConfig();
        getInitApkInfo(gameActivity);
    }

    @Override
    protected void moduleLogout(Activity gameActivity) {
        LogUtil.i("SDKPlugin", "moduleLogout 切换账号");
        thirdChannelManage.logout(gameActivity);
    }

    @Override
    protected void moduleLogin(Activity gameActivity) {
        LogUtil.i("SDKPlugin", "moduleLogin 登录账号");
        thirdChannelManage.login(gameActivity);
    }

    @Override
    public void pay(GameOrderInfo gameOrderInfo) {
        thirdChannelManage.pay(gameOrderInfo);
    }

    @Override
    public void exitGame(Activity gameActivity) {
        thirdChannelManage.exitGame(gameActivity);
    }

    @Override
    public void setRoleData(GameRoleData gameRoleData) {
        thirdChannelManage.uploadRole(gameRoleData);
    }

    @Override
    public String getSdkInfoText() {
        return super.getSdkInfoText();
    }

    @Override
    public void isLogDebug(boolean isDebug) {
        LogUtil.setLogEnabled(isDebug);
    }

    @Override
    public void onActivityResult(Activity gameActivity, int requestCode, int resultCode, Intent intent) {
        LogUtil.i("SDKPlugin", "onActivityResult: ");
        // postSticky keeps the latest ActivityResult on the bus, so a subscriber that registers
        // after this call still receives it.
        EventBus.getDefault().postSticky(new ActivityResult(gameActivity, requestCode, resultCode, intent));
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are only logged here; nothing else reacts to them.
        LogUtil.i("SDKPlugin", "requestCode:" + requestCode);
    }

    /**
     * Called only from the wrapper's onLoginSuccess: records the success in preferences, resets
     * the float flag and marks the current user as having entered the game.
     */
    private void loginSuccessAction() {
        PreferencesUtil.CommonConfig.setSdkLoginSuccess(gameActivity);
        recoverSetting();
        mUserInfo.setEnterGame(true);
    }

    private void recoverSetting() {
        gameShowFloat = false;
    }

    private void initProfileConfig() {
        FileManager.init(gameActivity);
        File mOutputConfig, mFileDir;
        mFileDir = gameActivity.getExternalFilesDir(null);
        // Creates the directory when it is missing; a null result skips creation.
        if (mFileDir != null && !mFileDir.exists()) mFileDir.mkdirs();
        // If getExternalFilesDir returned null, the File is built from the bare name, a path
        // relative to the working directory.
        mOutputConfig = new File(mFileDir, "log.en");
        // The log.en file turns logging on; without it the host's isLogDebug choice stays.
        boolean logEn = mOutputConfig.exists() || LogUtil.isLogEnabled();
        LogUtil.setLogEnabled(logEn);
    }

    /**
     * Decorator around the host listener: login, logout and exit events clear the
     * login-in-progress flag first, and init success sets isInitOK before the host is told.
     */
    public class SdkPluginListenerWrapper implements SdkPluginListener {
        private SdkPluginListener mBase;

        public SdkPluginListenerWrapper(SdkPluginListener base) {
            mBase = base;
        }

        @Override
        public void onInitSuccess() {
            isInitOK = true;
            mBase.onInitSuccess();
        }

        @Override
        public void onInitFailure(String msg) {
            mBase.onInitFailure(msg);
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            // The flag is cleared and the local login state saved before the host sees the user.
            setLoginIng(false);
            loginSuccessAction();
            mBase.onLoginSuccess(userInfo);
        }

        @Override
        public void onLoginFailure(String msg) {
            setLoginIng(false);
            mBase.onLoginFailure(msg);
        }

        @Override
        public void onLoginCancel() {
            setLoginIng(false);
            mBase.onLoginCancel();
        }

        @Override
        public void onLogout() {
            setLoginIng(false);
            LogUtil.d("测试", "SDK SdkPluginListener onLogout CallBack");
            mBase.onLogout();
        }

        @Override
        public void onExitGame() {
            setLoginIng(false);
            LogUtil.d("测试", "SDK SdkPluginListener onExitGame CallBack");
            mBase.onExitGame();
        }

        /**
         * Payment events pass straight through with no state change.
         */
        @Override
        public void onPaySuccess(String orderId, double price) {
            mBase.onPaySuccess(orderId, price);
        }

        @Override
        public void onPayFailure(String msg) {
            mBase.onPayFailure(msg);
        }

        @Override
        public void onPayCancel() {
            mBase.onPayCancel();
        }
    }

    @Override
    public boolean isShowFloatView() {
        // The float view shows only while a user is logged in and BaseDialog lists no open dialog.
        return isLogin() && BaseDialog.mDialogList.isEmpty();
    }
}
