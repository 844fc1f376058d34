/*
 * Tracks every live SDK activity in a shared static list of weak references, adding each in
 * onCreate and removing it in onDestroy, so finishAll can close them all at once.
 */
package wx.game.sdk.plugin.base;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity {
    private WeakReference<Activity> weakReference;
    public static final String TAG = "BaseActivity";
    public static List<WeakReference<Activity>> activityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weakReference = new WeakReference<>(this);
        activityList.add(weakReference);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (weakReference.get() != null) {
            activityList.remove(weakReference);
        }
    }

    /**
     * 结束Activity
     */
    public static void finishAll() {
        for (int i = 0; i < activityList.size(); i++) {
            WeakReference<Activity> activityReference = activityList.get(i);
            if (activityReference.get() != null) {
                activityReference.get().finish();
            }
        }
        // Entries are finished first and the list cleared afterwards, so later onDestroy removals
        // find nothing and do nothing.
        activityList.clear();
    }


}
