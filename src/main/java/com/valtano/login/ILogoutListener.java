/*
 * The logout outcome; LoginManager turns success and msg into an OnLogoutResult message.
 */
package com.valtano.login;

public interface ILogoutListener {
    void onLogoutFinished(boolean success, String msg);
}
