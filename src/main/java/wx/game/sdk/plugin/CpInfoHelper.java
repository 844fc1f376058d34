/*
 * Loads the properties file from assets as UTF-8 and copies the listed keys, trimmed, into
 * CpInfo's static fields. It must run before anything reads CpInfo, such as NetCore's signing
 * headers.
 */
package wx.game.sdk.plugin;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 读取游戏配置 assets/wx_game_config.properties 到 {@link CpInfo}
 */
public class CpInfoHelper {
    private static final String TAG = "CpInfoHelper";
    private static final String GAME_CONFIG_FILE_NAME = "wx_game_config.properties";

    private static final String PACKAGE_ID = "packageId";
    private static final String PACKAGE_KEY = "packageKey";
    private static final String GAME_ID = "gameId";

    public static void checkGameConfig(Context context) {
        Properties properties = new Properties();
        // try-with-resources closes the asset stream even when load throws.
        try (InputStream inputStream = context.getAssets().open(GAME_CONFIG_FILE_NAME)) {
            properties.load(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e(TAG, "读取游戏配置 " + GAME_CONFIG_FILE_NAME + " 失败", e);
            // On any read failure CpInfo is left as it was rather than blanked, so earlier values
            // remain.
            return;
        }
        CpInfo.packageId = value(properties, PACKAGE_ID);
        CpInfo.packageKey = value(properties, PACKAGE_KEY);
        CpInfo.gameId = value(properties, GAME_ID);
        CpInfo.baidu_id = value(properties, Constant.CommonString.BAIDU_ID);
        CpInfo.baidu_key = value(properties, Constant.CommonString.BAIDU_KEY);
        CpInfo.ks_id = value(properties, Constant.CommonString.KS_ID);
        CpInfo.ks_appname = value(properties, Constant.CommonString.KS_APPNAME);
        CpInfo.ASSET_FILE_NAME_CERT_NAME = value(properties, Constant.CommonString.ASSET_FILE_NAME_CERT_NAME);
    }

    private static String value(Properties properties, String key) {
        // A missing key becomes "" rather than null, and surrounding whitespace is trimmed. For
        // example, "packageId = 42  " yields "42".
        return properties.getProperty(key, "").trim();
    }
}
