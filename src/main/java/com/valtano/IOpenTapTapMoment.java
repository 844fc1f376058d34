/*
 * ThirdPartyManager.openTapTapMoment calls this on every implementing wrapper in turn.
 */
package com.valtano;

import android.app.Activity;

public interface IOpenTapTapMoment extends IThirdParty {
    void openTapTapMoment(Activity activity);
}
