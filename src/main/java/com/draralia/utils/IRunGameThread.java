package com.draralia.utils;

/**
 * 由游戏 Activity 提供：在 Android UI 线程或游戏线程上执行任务
 */
public interface IRunGameThread {
    void RunAndroidThread(Runnable runnable);

    void RunGameThread(Runnable runnable);
}
