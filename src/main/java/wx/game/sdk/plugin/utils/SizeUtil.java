package wx.game.sdk.plugin.utils;

import android.content.Context;
import android.content.res.Resources;

public class SizeUtil {

    /**
     * dp 转 px，按屏幕密度四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 系统导航栏高度 px，系统没有此尺寸时为 0
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
