/*
 * Keeps content above the soft keyboard in full-screen layouts. It resizes the first child of the
 * activity's content frame whenever the visible window height changes. assistActivity must run
 * after setContentView has added that child. The layout listener compares the visible height with
 * the root view's height to decide whether a keyboard is showing.
 */
package wx.game.sdk.plugin.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 全屏界面 adjustResize 不生效(Android issue 5497)：键盘弹出时按可见区域调整内容高度
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // The registered listener keeps this instance alive, so the result need not be stored.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
        int heightDifference = usableHeightSansKeyboard - usableHeightNow;
        // A gap larger than a quarter of the root height counts as a keyboard. With a root of 2000
        // and a visible height of 1200, the gap is 800, which exceeds 500, so the child gets 1200.
        // A visible height of 1900 leaves a gap of 100, so the child goes back to 2000.
        if (heightDifference > usableHeightSansKeyboard / 4) {
            // 键盘弹出
            frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
        } else {
            frameLayoutParams.height = usableHeightSansKeyboard;
        }
        mChildOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
