/*
 * Compares dotted version strings, and uses PackageManager to check whether the two payment-app
 * packages named in Constant.CommonString are installed. canPayForSdk is true if either one is
 * present.
 */
package wx.game.sdk.plugin.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import wx.game.sdk.plugin.Constant;

public class ApkUtils {

    /**
     * 按点分段逐段比较数字，缺的段当 0：compareVersions("4.0.10", "4.0.2") 为 true
     *
     * @return newVersion 是否高于 curVersion
     */
    public static boolean compareVersions(String newVersion, String curVersion) {
        // A blank new version is never higher, and a null current version counts as all zeros, so
        // "1" against null returns true.
        if (newVersion == null || newVersion.trim().isEmpty()) {
            return false;
        }
        String[] newParts = newVersion.trim().split("\\.");
        String[] curParts = curVersion == null ? new String[0] : curVersion.trim().split("\\.");
        int length = Math.max(newParts.length, curParts.length);
        for (int i = 0; i < length; i++) {
            // Missing segments count as 0, so "1.0" equals "1" and the result is false.
            long n = i < newParts.length ? parsePart(newParts[i]) : 0;
            long c = i < curParts.length ? parsePart(curParts[i]) : 0;
            if (n != c) {
                return n > c;
            }
        }
        return false;
    }

    /**
     * 取一段开头的数字，"2-beta" 为 2，没有数字为 0
     */
    private static long parsePart(String part) {
        int end = 0;
        // Reading at most 18 digits keeps Long.parseLong from overflowing. Later digits, and
        // anything after the first non-digit, are ignored.
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    /**
     * 装有微信或支付宝才能支付
     */
    public static boolean canPayForSdk(Context context) {
        return isWechatInstall(context) || isAlipay(context);
    }

    public static boolean isWechatInstall(Context context) {
        return isAnZhuang(context, Constant.CommonString.WEI_XIN_PACKAGE_NAME);
    }

    public static boolean isAlipay(Context context) {
        return isAnZhuang(context, Constant.CommonString.ALIPAY_PACKAGE_NAME);
    }

    /**
     * 是否安装了指定包名的应用
     */
    public static boolean isAnZhuang(Context context, String packageName) {
        try {
            // Flag 0 asks only for basic package info, and NameNotFoundException means the package
            // is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
