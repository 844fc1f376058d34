/*
 * Callback interface that receives the SDKUserInfo an SDK user flow yields.
 */
package wx.game.sdk.plugin.api;

import wx.game.sdk.plugin.user.SDKUserInfo;

/**
 * 登陆结果回调
 */
public interface ISDKUserCallback {
    void sdkUserCallback(SDKUserInfo sdkUserInfo);
}
