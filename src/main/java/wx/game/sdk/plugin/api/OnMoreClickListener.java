package wx.game.sdk.plugin.api;

import android.os.SystemClock;
import android.view.View;

/**
 * Calls OnMoreClick on the 20th click in a row when each click comes within 1000 ms of the last.
 * The count then starts again from zero.
 */
public abstract class OnMoreClickListener implements View.OnClickListener {
    private final int CLICK_NUM = 20;//多次点击的次数 连续点击次数
    private final int CLICK_INTERVER_TIME = 1000; //连续点击的最大时间间隔
    long currentClickTime;
    private long lastClickTime = 0;
    private int clickNum = 0;


    public OnMoreClickListener() {
        super();
        currentClickTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onClick(View v) {
        currentClickTime = SystemClock.uptimeMillis();

        // A gap over one second resets the count to 1, this click being the first of a new run.
        if (currentClickTime - lastClickTime > CLICK_INTERVER_TIME && lastClickTime != 0) {
            clickNum = 1;
            lastClickTime = currentClickTime;
            return;
        }

        // 赋值记录最后点击时间
        lastClickTime = currentClickTime;

        if (++clickNum == CLICK_NUM) {
            // 重置
            clickNum = 0;
            lastClickTime = 0;
            OnMoreClick(v);
        }

    }

    public abstract void OnMoreClick(View v);
}
