/*
 * ThirdPartyManager.openUserCenter calls this on every implementing wrapper in turn.
 */
package com.valtano;

import android.app.Activity;

public interface IOpenUserCenter extends IThirdParty {
    void openUserCenter(Activity activity);
}
