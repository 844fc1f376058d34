package com.zenberix.checker;

import android.content.Context;

import java.util.List;

/**
 * Each overload checks the whole given set against the context.
 */
public interface PermissionChecker {

    boolean hasPermission(Context context, String... permissions);

    boolean hasPermission(Context context, List<String> permissionList);
}
