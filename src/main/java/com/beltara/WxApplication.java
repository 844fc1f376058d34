/*
 * Application class that, after base module setup, selects the SDK's inland server DNS.
 */
package com.beltara;

import com.wx.sdk.common.BaseWxApplication;

import wx.game.sdk.common.ServerApi;

public class WxApplication extends BaseWxApplication {
    @Override
    protected void onModuleCreateApp() {
        super.onModuleCreateApp();
        ServerApi.setServerDNS(ServerApi.ServerDNS.INLAND);
    }
}
