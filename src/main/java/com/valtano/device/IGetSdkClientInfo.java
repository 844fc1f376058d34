/*
 * Single-method contract through which an implementer returns client info as a string.
 */
package com.valtano.device;

public interface IGetSdkClientInfo {
    public String getSdkClientInfo();
}
