/*
 * GameActivityBase.onStart calls this on every implementing wrapper.
 */
package com.valtano;

public interface IOnStart extends IThirdParty {
    void onStart();
}
