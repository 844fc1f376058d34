package com.zenberix.checker;

/**
 * 两次校验：运行时权限，再由 AppOpsManager 确认（即 SDK 的 DoubleChecker）
 */
public final class DoubleChecker extends wx.game.sdk.plugin.permission.checker.DoubleChecker
        implements PermissionChecker {
}
