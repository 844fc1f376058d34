/*
 * Returns whether an update started; ThirdPartyManager ORs the results of all implementers.
 */
package com.valtano;

import android.app.Activity;

public interface ITapTapUpdateGame extends IThirdParty {
    boolean tapTapUpdateGame(Activity activity);
}
