/*
 * Receives one-key login outcomes: the signed-in user, a failure result code, or the page closing.
 */
package wx.game.sdk.plugin.cmic;

import wx.game.sdk.plugin.entity.UserInfo;

public interface CMCCCallback {
    void oneKeyLoginSuccess(UserInfo userInfo);

    void oneKeyLoginFail(int resultType);

    void oneKeyLoginPageClose();
}
