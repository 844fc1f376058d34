/*
 * Supplies empty start and repeat handlers, so subclasses only implement onAnimationEnd.
 */
package wx.game.sdk.plugin.api;

import android.view.animation.Animation;

public abstract class AnimationEnd implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
