/*
 * A channel that is notified through pushCallback when the user opens a push notification.
 */
package com.valtano.jpush;

import com.valtano.IThirdParty;

/**
 * 用户点开推送通知时的回调
 */
public interface IPushCallback extends IThirdParty {
    void pushCallback();
}
