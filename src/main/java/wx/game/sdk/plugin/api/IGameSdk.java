/*
 * Contract the game calls the SDK through: application startup, initialisation with a result
 * listener, login, logout, payment, role data and exit, plus forwarding of the game activity's
 * lifecycle callbacks, new intents, activity results and permission results.
 */
package wx.game.sdk.plugin.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import wx.game.sdk.plugin.GameOrderInfo;
import wx.game.sdk.plugin.GameRoleData;
import wx.game.sdk.plugin.SdkPluginListener;

public interface IGameSdk {

    void onCreateApp(Application application);

    /**
     * BasePlugin throws a RuntimeException when the listener is null.
     */
    void sdkInit(Activity activity, SdkPluginListener callback);

    void login(Activity activity);

    void logout(Activity activity);

    void pay(GameOrderInfo orderInfo);
    void setRoleData(GameRoleData gameRoleData);

    void exitGame(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode,
                                    String permissions[], int[] grantResults);


}
