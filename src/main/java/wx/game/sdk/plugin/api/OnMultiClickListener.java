/*
 * Throttles clicks so onMultiClick runs at most once per 1000 ms of wall-clock time.
 */
package wx.game.sdk.plugin.api;

import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {
    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    public abstract  void onMultiClick(View view);

    public OnMultiClickListener() {
        super();
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Dropped clicks leave lastClickTime as is, so taps at t, t+600 and t+1000 forward the
        // first and last.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }
}
