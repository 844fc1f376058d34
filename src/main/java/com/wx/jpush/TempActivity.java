/*
 * A trampoline Activity for push taps. On creation, and again on a new intent, it fetches this
 * package's launch intent, starts it, and finishes.
 */
package com.wx.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 点击推送后打开的中转界面：把游戏主界面（应用的启动 Activity 所在任务）带到前台后结束自己。
 */
public class TempActivity extends Activity {
    private static final String TAG = "TempActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bringGameToFront();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bringGameToFront();
    }

    private void bringGameToFront() {
        // This is the same intent the launcher uses, so the game's entry Activity is found without
        // naming it.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            // 与从桌面图标进入相同：已有的游戏任务回到前台，不新建主界面
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(launch);
        } else {
            Log.w(TAG, "找不到游戏的启动界面");
        }
        // This runs even when no launch intent exists, so the trampoline never stays on screen.
        finish();
    }
}
