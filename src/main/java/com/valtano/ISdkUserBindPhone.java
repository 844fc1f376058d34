/*
 * ThirdPartyManager.SdkUserBindPhone forwards the call to every implementing wrapper.
 */
package com.valtano;

import android.app.Activity;

public interface ISdkUserBindPhone extends IThirdParty {
    void sdkUserBindPhone(Activity activity);
}
