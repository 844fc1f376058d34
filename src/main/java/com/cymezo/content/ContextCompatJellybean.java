/*
 * Forwards a request to start several activities at once, with an options bundle, straight to the
 * given Context.
 */
package com.cymezo.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ContextCompatJellybean {
    public static void startActivities(Context context, Intent[] intents, Bundle options) {
        context.startActivities(intents, options);
    }
}
