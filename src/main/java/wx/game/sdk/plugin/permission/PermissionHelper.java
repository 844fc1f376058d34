/*
 * Exposes one shared instance that delegates permission checks to a single static DoubleChecker,
 * so every caller goes through the same checker object.
 */
package wx.game.sdk.plugin.permission;

import android.app.Activity;

import wx.game.sdk.plugin.permission.checker.DoubleChecker;
import wx.game.sdk.plugin.permission.checker.PermissionChecker;

public class PermissionHelper {

    private static final PermissionChecker PERMISSION_CHECKER = new DoubleChecker();
    private static final PermissionHelper GAME_PERMISSION_HELPER = new PermissionHelper();

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        return GAME_PERMISSION_HELPER;
    }

    /**
     * The activity is passed on as a Context to the checker's varargs overload.
     */
    public boolean hasPermission(final Activity activity, final String... permissions) {
        return PERMISSION_CHECKER.hasPermission(activity, permissions);
    }

}
