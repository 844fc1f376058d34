/*
 * ThirdPartyManager.sdkInit calls this on every implementer with the activity.
 */
package com.valtano;

import android.app.Activity;

public interface ISDKInit extends IThirdParty {
    void sdkInit(Activity activity);
}
