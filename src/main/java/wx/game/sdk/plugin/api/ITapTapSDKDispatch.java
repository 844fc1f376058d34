/*
 * Contract for a TapTap login channel: initialisation with client info, channel and init checks,
 * login and logout.
 */
package wx.game.sdk.plugin.api;

import android.app.Activity;

import wx.game.sdk.common.TapTapClientInfo;

public interface ITapTapSDKDispatch {
    public void init(TapTapClientInfo tapTapClientInfo);

    boolean isUserTapTapChannel();

    void login(Activity activity);

    void logout();

    boolean isTapTapInit();

}
