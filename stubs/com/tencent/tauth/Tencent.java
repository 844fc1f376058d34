// Stand-in for the QQ open SDK's Tencent: keeps whether the user has granted the SDK's permissions.
package com.tencent.tauth;

public class Tencent {
    public static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
