/*
 * Single-method contract through which an implementer returns a device identifier string.
 */
package com.valtano.device;

public interface IGetSdkDeviceId {
    public String getSdkDeviceId();
}
