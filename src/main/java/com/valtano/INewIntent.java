/*
 * GameActivityBase passes each new intent to every implementing wrapper.
 */
package com.valtano;

import android.content.Intent;

public interface INewIntent extends IThirdParty {
    void onNewIntent(Intent intent);
}
