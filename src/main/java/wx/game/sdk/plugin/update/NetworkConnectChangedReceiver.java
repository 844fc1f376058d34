/*
 * Forwards system connectivity-change broadcasts to EventBus as NetworkChangeEvent, which
 * GameUpdateActivity turns into showing or hiding its network hint. One shared instance is
 * registered and unregistered through the static methods, and a static flag records a successful
 * registration so unregistering is skipped when none happened.
 */
package wx.game.sdk.plugin.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import org.greenrobot.eventbus.EventBus;
import wx.game.sdk.plugin.utils.AppUtil;
import wx.game.sdk.plugin.utils.LogUtil;
import wx.game.sdk.plugin.utils.download.EventBusUtil;

/**
 * <pre>
 *     desc   : 网络连接改变
 * </pre>
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkConnectChanged";

    private static boolean isRegister;

    /**
     * The instance is created when this holder class is first loaded, that is, on the first
     * register or unregister call.
     */
    private static class InstanceHolder {
        private static final NetworkConnectChangedReceiver INSTANCE = new NetworkConnectChangedReceiver();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) return;
        // The state is queried fresh from the context instead of read from the broadcast extras.
        boolean isConnect = AppUtil.isConnected(context);
        LogUtil.d(TAG, "onReceive: 当前网络 " + isConnect);
        EventBus.getDefault().post(new EventBusUtil.NetworkChangeEvent(isConnect));
    }

    /**
     * Register broadcast receiver.
     *
     * @param context The context.
     */
    public static void registerReceiver(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // CONNECTIVITY_ACTION is a sticky broadcast, so registering also delivers the current
            // state and subscribers get an initial event.
            context.registerReceiver(InstanceHolder.INSTANCE, intentFilter);
            isRegister = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregister broadcast receiver.
     *
     * @param context The context.
     */
    public static void unRegisterReceiver(Context context) {
        try {
            if (isRegister) {
                context.unregisterReceiver(InstanceHolder.INSTANCE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
