/*
 * Starts an array of Activities in one call, passing the launch options Bundle to
 * Context.startActivities.
 */
package wx.game.sdk.plugin.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ContextCompatJellybean {
    public static void startActivities(Context context, Intent[] intent, Bundle options){
        context.startActivities(intent, options);
    }
}
