/*
 * Application base that runs the parent onCreate, sets the global full-scene flag, initializes
 * GameSdk for the app, and then runs the channel hook, in that order. Context attachment is handed
 * to GameSdk as well.
 */
package com.wx.sdk.common;

import android.app.Application;
import android.util.Log;

import com.base.GlobalConfig;
import com.base.activity.CommonApplication;

import wx.game.sdk.plugin.GameSdk;

public abstract class BaseWxApplication extends CommonApplication {


    @Override public void onCreate() {
        Log.d("WxApplication", "onCreate: onCreate");
        super.onCreate();
        initGlobalConfig();

        GameSdk.onCreateApplication(this);

        // Runs last, so channel code sees the global flag set and the SDK already created for the
        // application.
        onModuleCreateApp();
    }

    @Override public void onTerminate() {
        super.onTerminate();
    }


    //region 模块： Application 初始化
    private void initGlobalConfig() {
        GlobalConfig.mbFullScene = true;

    }

    /**
     * 各个渠道对接具体渠道的初始化，使用
     */
    protected void onModuleCreateApp() {

    }
    //endregion

    //region 模块：Application 基类
    @Override
    protected void AttachContext(Application app) {
        Log.d("WxApplication", "AttachContext: AttachContext");
        GameSdk.attachBaseContext(app);
    }


}
//endregion
