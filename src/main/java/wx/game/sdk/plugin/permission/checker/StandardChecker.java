/*
 * Decides whether every listed permission is usable by the calling process by checking both the
 * runtime grant and the matching app-op. The varargs form wraps its input in a list and defers to
 * the list form, which stops at the first failing permission.
 */
package wx.game.sdk.plugin.permission.checker;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 利用AppOpsManager对系统权限进行校验
 */
public final class StandardChecker implements PermissionChecker {

    /**
     * Raw mode values accepted alongside MODE_ALLOWED in the app-op check below.
     */
    private static final int MODE_ASK = 4;

    private static final int MODE_COMPAT = 5;

    @Override
    public boolean hasPermission(Context context, String... permissions) {
        return hasPermission(context, Arrays.asList(permissions));
    }

    @Override
    public boolean hasPermission(Context context, List<String> permissionList) {
        // Android 6.0 之前不做运行时权限检查
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            AppOpsManager appOpsManager = null;
            int checkResult;
            // An empty list skips the loop and returns true.
            for (String permission : permissionList) {
                // 检查权限是否已授予
                checkResult = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());

                // A runtime denial ends the check before any app-op lookup.
                if (checkResult == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
                String op = AppOpsManager.permissionToOp(permission);
                // 权限没有对应的Op时视为已授予
                if (TextUtils.isEmpty(op)) {
                    continue;
                }
                // The AppOpsManager is fetched lazily, only once some permission maps to an op,
                // and is reused for the rest of the list.
                if (null == appOpsManager) {
                    appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                }

                // 检查AppOps是否禁止了这个权限
                checkResult = appOpsManager.checkOpNoThrow(op, android.os.Process.myUid(), context.getPackageName());

                // MODE_ALLOWED、MODE_ASK、MODE_COMPAT 都视为允许
                if (checkResult != AppOpsManager.MODE_ALLOWED && checkResult != MODE_ASK && checkResult != MODE_COMPAT) {
                    // Reaching here means the runtime grant passed but the app-op mode, for
                    // example MODE_IGNORED, was none of the three accepted values.
                    return false;
                }
            }
            return true;
        }
    }
}
