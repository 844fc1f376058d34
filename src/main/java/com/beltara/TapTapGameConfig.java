/*
 * Holds mutable static TapTap client id, client token and app id strings.
 */
package com.beltara;

public class TapTapGameConfig {
    public static String clientId = "YOUR_TAPTAP_CLIENT_ID";
    public static String clientToken = "YOUR_TAPTAP_CLIENT_TOKEN";
    public static String appId = "YOUR_TAPTAP_APP_ID";
}
