/*
 * Shared configuration strings held as mutable statics that all start empty; toString prints only
 * packageId and packageKey, and since those are static, every instance prints the same text.
 */
package wx.game.sdk.plugin;

public class CpInfo {
    public static String packageId = "";
    public static String packageKey = "";
    public static String gameId = "";
    public static String baidu_id = "";
    public static String baidu_key = "";
    public static String ks_id = "";
    public static String ks_appname = "";
    public static String ASSET_FILE_NAME_CERT_NAME = "";

    @Override
    public String toString() {
        return "CpInfo{" +
                "packageId='" + packageId + '\'' +
                ", packageKey='" + packageKey + '\'' +
                '}';
    }
}
