/*
 * The login outcome; LoginManager passes userInfo to the game as OnLoginResult and ignores
 * finished.
 */
package com.valtano.login;

public interface ILoginListener {
    void onLoginFinished(boolean finished, ThirdPartyUserInfo userInfo);
}
