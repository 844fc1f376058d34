package com.zenberix.result;

/**
 * The shell's name for the SDK's permission result callback (PermissionEntry and result(List)).
 */
public interface PermissionResult extends wx.game.sdk.plugin.permission.result.PermissionResult {
}
