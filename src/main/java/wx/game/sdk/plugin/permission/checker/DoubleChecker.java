/*
 * Forwards both hasPermission overloads to one shared StandardChecker, so the result is whatever
 * that checker returns for the same permissions.
 */
package wx.game.sdk.plugin.permission.checker;

import android.content.Context;

import java.util.List;

/**
 * 两次校验都由 StandardChecker 完成：运行时权限检查，再由 AppOpsManager 确认
 */
public class DoubleChecker implements PermissionChecker {

    /**
     * One instance shared by every DoubleChecker.
     */
    private static final PermissionChecker STANDARD_CHECKER = new StandardChecker();

    @Override
    public boolean hasPermission(Context context, String... permissions) {
        return STANDARD_CHECKER.hasPermission(context, permissions);
    }

    @Override
    public boolean hasPermission(Context context, List<String> permissionList) {
        return STANDARD_CHECKER.hasPermission(context, permissionList);
    }
}
