package wx.game.sdk.plugin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 某一天，如 2024-05-01，用来判断是否同一天
     */
    public static String getTimeOfDay(long timeMillis) {
        return format("yyyy-MM-dd", timeMillis);
    }

    /**
     * 订单时间，如 2024-05-01 13:45:10
     */
    public static String getDateOfSecond(long timeMillis) {
        return format("yyyy-MM-dd HH:mm:ss", timeMillis);
    }

    /**
     * @param timestamp 秒
     * @return 到分钟的时间，如 2024-05-01 13:45；不是数字时原样返回
     */
    public static String getDateOfMinute(String timestamp) {
        try {
            return format("yyyy-MM-dd HH:mm", Long.parseLong(timestamp.trim()) * 1000);
        } catch (Exception e) {
            return timestamp;
        }
    }

    private static String format(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }
}
