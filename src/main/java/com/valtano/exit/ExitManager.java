/*
 * Routes an exit request to the first IExitable among ThirdPartyManager's registered channels and
 * lets that channel's own flow decide. The loop returns after the hand-off, so only one channel is
 * ever asked. The game Activity from GameActivityBase is finished when no such channel exists, or
 * when the channel reports true.
 */
package com.valtano.exit;

import android.app.Activity;
import android.util.SparseArray;

import com.base.GameActivityBase;
import com.valtano.IThirdParty;
import com.valtano.ThirdPartyManager;

/**
 * 游戏退出：有 IExitable 渠道时交给渠道的退出流程，否则直接关闭游戏 Activity
 */
public final class ExitManager {

    public static void onExit() {
        SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
        for (int idx = 0; idx < items.size(); ++idx) {
            IThirdParty item = items.valueAt(idx);
            if (item instanceof IExitable) {
                ((IExitable) item).onExit(new IExitListener() {
                    @Override
                    public void onExitFinished(boolean exit) {
                        if (exit) {
                            exit((Activity) GameActivityBase.getInstance());
                        }
                    }
                });
                return;
            }
        }
        exit((Activity) GameActivityBase.getInstance());
    }

    public static void exit(Activity activity) {
        // A null instance or one already finishing is skipped, so repeated exit calls reach
        // finish() at most once for each Activity.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
