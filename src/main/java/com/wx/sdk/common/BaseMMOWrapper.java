/*
 * Adds the MMO-style update screen, logging-only bug reporting and client and device id lookups to
 * the channel wrapper, and reports SDK init results to the game. moduleConfig is called at the end
 * of BaseWrapper.sdkAction. There, the update UI is set before channelSetting gives subclasses
 * their hook. The init success and failure overrides first run the base handlers and then call the
 * game's OnSDKInit with "1" or "0".
 */
package com.wx.sdk.common;

import android.content.Context;
import android.util.Log;

import com.draralia.utils.ExecuteGameFunc;
import com.valtano.IOpenUserCenter;
import com.valtano.collect.IBugManager;
import com.valtano.device.IGetSdkClientInfo;
import com.valtano.device.IGetSdkDeviceId;

import wx.game.sdk.plugin.GameSdk;
import wx.game.sdk.plugin.utils.download.GameUpdateConfig;

public abstract class BaseMMOWrapper extends BaseWrapper implements IGetSdkClientInfo, IGetSdkDeviceId, IOpenUserCenter, IBugManager {
    private boolean bugLyEnable = true;


    @Override
    public void moduleConfig() {
        // Chosen before channelSetting runs, so channel hook code sees the MMO update UI already
        // set.
        GameSdk.setGameUpdateUI(GameUpdateConfig.UI.MMO);//适用不同ui
        channelSetting();
    }

    @Override
    public void initSdk(Context context, String appKey, boolean isDebug) {
        Log.i(BaseWrapper.TAG, "Bugly initSdk: appId：" + appKey);
    }

    @Override
    public void enableBugCollect(boolean enable) {
        this.bugLyEnable = enable;
    }

    @Override
    public void printDebug(String msg) {
        Log.d(TAG, "printDebug: " + msg);

    }

    @Override
    public void printInfo(String msg) {
        Log.i(TAG, "printInfo: " + msg);
    }

    @Override
    public void printWarn(String msg) {
        Log.w(TAG, "printWarn: " + msg);
    }

    @Override
    public void printError(String msg) {
        Log.e(TAG, "printError: " + msg);
    }

    @Override
    public void printError(String tag, String msg, String data) {
        // Writes type, reason and stack trace on separate lines inside one error log entry.
        Log.e(TAG, "type: " + tag +
                "\nreason:" + msg +
                "\nstackTrace:" +data);
    }

    @Override
    public void postException(Throwable ex) {
        // NOP
    }


    @Override
    public String getSdkClientInfo() {
        // Reads through the shared static activity from BaseWrapper, so it relies on that field
        // pointing at the live activity.
        String value = GameSdk.getSdkClient(mActivity);
        Log.i(TAG, "getSdkClientInfo: " +value);
        return value;
    }

    @Override
    public String getSdkDeviceId() {
        String value = GameSdk.getSdkDeviceId(mActivity);
        Log.i(TAG, "getSdkDeviceId: " +value);
        return value;
    }

    // region base wrapper


    @Override
    protected void sdkInitSuccess() {
        super.sdkInitSuccess();
        // Signals success to the game side with the string flag "1", while the failure path below
        // sends "0".
        ExecuteGameFunc.SDKCall("OnSDKInit", "1");
    }

    @Override
    protected void sdkInitFail(String reason) {
        super.sdkInitFail(reason);
        ExecuteGameFunc.SDKCall("OnSDKInit", "0");
    }

    /**
     * 渠道对接的配置接口
     */
    protected void channelSetting() {
    }

}

//endregion
