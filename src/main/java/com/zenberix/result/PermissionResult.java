package com.zenberix.result;

import java.util.List;

/**
 * Callback that hands back, in one list, each requested permission together with its own result.
 */
public interface PermissionResult {
    /**
     * Pairs one permission name with its result; there are no setters, so values come only from
     * the constructor.
     */
    class PermissionEntry {
        String permission;
        boolean result;

        public PermissionEntry(String permission, boolean result) {
            this.permission = permission;
            this.result = result;
        }

        public String getPermission() {
            return permission;
        }

        public boolean isResult() {
            return result;
        }
    }

    /**
     * 权限结果回调
     * <p>
     * data : 详细权限和权限对应的result
     */
    void result(List<PermissionEntry> data);
}
