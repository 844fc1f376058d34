/*
 * Both methods share one static runner and read it when they run, so an init that happens after a
 * delayed task was scheduled still applies to it.
 */
package com.draralia.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程切换：延时任务到点后交给 RunAndroidThread，游戏回调交给 RunGameThread。
 * 未 init 时延时任务在主线程执行，游戏回调在当前线程执行。
 */
public class UIThread {

    private static IRunGameThread mRunner = null;

    public static void init(IRunGameThread runner) {
        mRunner = runner;
    }

    public static void runDelayed(final Runnable runnable, long delayMillis) {
        // A main-looper Handler is created on each call, so scheduling works from any thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRunner != null) {
                    mRunner.RunAndroidThread(runnable);
                } else {
                    runnable.run();
                }
            }
        }, delayMillis);
    }

    public static void runGameThread(Runnable runnable) {
        if (mRunner != null) {
            mRunner.RunGameThread(runnable);
        } else {
            runnable.run();
        }
    }
}
