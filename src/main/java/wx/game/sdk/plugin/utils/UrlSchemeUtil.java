/*
 * Sorts a URL by scheme: http and https return false, while any other scheme is sent to the system
 * as an ACTION_VIEW intent and returns true once the activity starts.
 */
package wx.game.sdk.plugin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

public class UrlSchemeUtil {
    /**
     * 识别scheme
     */
    public static boolean parseScheme(Activity mContext, WebView webView, String url) {

        String scheme = Uri.parse(url).getScheme();
        // A URL without a scheme, such as a relative path, returns false.
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        switch (scheme) {
            case "http":
                break;
            case "https":
                break;
            default:
                // 其余情况的scheme将触发此函数
                try {
                    Uri schemeUri = Uri.parse(url);
                    // 启动跳转scheme
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, schemeUri));
                } catch (Exception e) {
                    // url错误将触发此异常
                    LogUtil.e("urlScheme", "识别scheme异常：" + e.toString());
                    // When no app handles the scheme, startActivity throws
                    // ActivityNotFoundException, which also ends here as false.
                    return false;
                }
                return true;
        }
        return false;
    }
}
