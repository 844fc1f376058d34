/*
 * Lets the game take control of the floating ball and show or hide it.
 */
package wx.game.sdk.plugin.api;

import android.app.Activity;

public interface IFloatManager {

    /**
     * 是否显示悬浮按钮 是否启用悬浮按钮 放到开关中
     */
    void setFloatBallSwitch(Activity activity,boolean isGameControl);

    void showFloatBall(Activity activity);

    void hideFloatBall(Activity activity);
}
