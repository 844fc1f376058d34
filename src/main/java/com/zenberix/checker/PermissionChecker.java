package com.zenberix.checker;

/**
 * The shell's name for the SDK's permission checker: the same shape, one implementation.
 */
public interface PermissionChecker extends wx.game.sdk.plugin.permission.checker.PermissionChecker {
}
