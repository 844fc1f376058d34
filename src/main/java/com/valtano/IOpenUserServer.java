/*
 * ThirdPartyManager.openUserServer calls this on every implementing wrapper in turn.
 */
package com.valtano;

import android.app.Activity;

public interface IOpenUserServer extends IThirdParty {
    void openUserServer(Activity activity);
}
