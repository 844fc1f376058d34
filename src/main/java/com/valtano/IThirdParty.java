/*
 * Implementations are created with Class.newInstance, so they need a public no-argument
 * constructor; configDeveloperInfo receives the text after the first equals sign before any
 * lifecycle call.
 */
package com.valtano;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * 由 ThirdPartyManager 创建并注册的渠道封装，接收 Application 与游戏 Activity 的生命周期
 */
public interface IThirdParty {
    void configDeveloperInfo(String info);

    void onCreate(Application app);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();

    void onTerminate();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
