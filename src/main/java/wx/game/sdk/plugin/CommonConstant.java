/*
 * String keys for device and client details, each value spelled exactly like its constant name;
 * Constant.Parameter repeats the same strings, so a key taken from either class is the same text.
 */
package wx.game.sdk.plugin;

public class CommonConstant {

    public static final String uuid = "uuid";
    public static final String packageid = "packageid";
    public static final String devices_id = "devices_id";
    public static final String android_id = "android_id";
    public static final String oaid = "oaid";
    public static final String os_version = "os_version";
    public static final String phone_type = "phone_type";
    public static final String langua_type = "langua_type";
    public static final String imei1 = "imei1";
    public static final String imei2 = "imei2";

    /**
     * The value is the literal key text, so a constant can be renamed freely but changing a string
     * changes the key itself.
     */
    public static final String client_version = "client_version";
    public static final String client_sdk_version = "client_sdk_version";
    public static final String client_type = "client_type";
    public static final String client_ip = "client_ip";
    public static final String client_mac = "client_mac";
    public static final String client_ua = "client_ua";
    public static final String client_guid = "client_guid";
}
