/*
 * Shows short and long toasts while swallowing any exception into a log line, and offers a shared
 * 500 ms click throttle.
 */
package wx.game.sdk.plugin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static final String TAG = "Toast";

    private static long LAST_CLOCK_TIME = 0L;

    public static void toastShort(Context context, String content) {
        try {
            // Null or empty text shows nothing; the int overloads take a string resource id
            // instead.
            if (TextUtils.isEmpty(content))
                return;
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogUtil.i(TAG, "toast warn");
        }
    }

    public static void toastShort(Context context, int content) {
        try {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogUtil.i(TAG, "toast warn");
        }
    }

    public static void toastLong(Context context, String content) {
        try {
            if (TextUtils.isEmpty(content))
                return;
            Toast.makeText(context, content, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            LogUtil.i(TAG, "toast warn");
        }
    }

    public static void toastLong(Context context, int content) {
        try {
            Toast.makeText(context, content, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            LogUtil.i(TAG, "toast warn");
        }
    }

    public static synchronized boolean isFastClick() {
        long CLOCK_TIME = System.currentTimeMillis();
        // A call within 500 ms of the last accepted click counts as fast and leaves the stored
        // time unchanged: after an accepted click at 1000, calls at 1300 and 1600 return true and
        // then false, and 1600 becomes the new mark. All callers share this static timestamp under
        // the class lock.
        if (CLOCK_TIME - LAST_CLOCK_TIME < 500) {
            return true;
        }
        LAST_CLOCK_TIME = CLOCK_TIME;
        return false;
    }
}
