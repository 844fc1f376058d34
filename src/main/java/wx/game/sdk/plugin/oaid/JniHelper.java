/*
 * Loads the native library msaoaidsec when init is called, after logging the call.
 */
package wx.game.sdk.plugin.oaid;

import android.content.Context;
import android.util.Log;

public class JniHelper {

    public static void init(Context ctx) {
        Log.e("wxgames", "JniHelper->init");
        System.loadLibrary("msaoaidsec");
    }
}
