/*
 * Formatting helper for download progress text; float division keeps the fraction, so 1 of 3 gives
 * 33.3%, with the decimal mark set by the default locale.
 */
package com.download.util;

import java.util.Locale;

public class ZipUtil {

    /**
     * 进度文字：progress/max 的百分比，保留一位小数（如 "45.6%"）；max 不大于 0 时为空串。
     */
    public static String createPlan(int progress, int max) {
        if (max <= 0) {
            return "";
        }
        return String.format(Locale.getDefault(), "%.1f%%", progress * 100f / max);
    }
}
