package com.zenberix.checker;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 两次校验：先看运行时权限是否授予，再看 AppOps 是否允许
 */
public final class DoubleChecker implements PermissionChecker {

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
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        for (String permission : permissionList) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
            String op = AppOpsManager.permissionToOp(permission);
            // 权限没有对应的Op时视为已授予
            if (TextUtils.isEmpty(op)) {
                continue;
            }
            int mode = appOpsManager.checkOpNoThrow(op, Process.myUid(), context.getPackageName());
            // MODE_ALLOWED、MODE_ASK(4)、MODE_COMPAT(5) 都视为允许
            if (mode != AppOpsManager.MODE_ALLOWED && mode != MODE_ASK && mode != MODE_COMPAT) {
                return false;
            }
        }
        return true;
    }
}
