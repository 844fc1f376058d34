/*
 * Base Application that builds the wrapper registry and forwards the Application lifecycle to
 * every registered wrapper, in registration order.
 */
package com.base;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.valtano.IThirdParty;
import com.valtano.ThirdPartyManager;

/**
 * 应用程序基类：创建 ThirdPartyManager 中的渠道封装，并把 Application 的生命周期交给它们。
 */
public class ApplicationBase extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the base context is attached before any subclass setup.
        AttachContext(this);
    }

    /**
     * 子类在 attachBaseContext 时的初始化
     */
    protected void AttachContext(Application app) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init must run first: it clears and refills the registry, so otherwise the loop below
        // would find no wrappers.
        ThirdPartyManager.init(this);
        SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
        for (int idx = 0; idx < items.size(); ++idx) {
            items.valueAt(idx).onCreate(this);
        }
    }

    @Override
    public void onTerminate() {
        SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
        for (int idx = 0; idx < items.size(); ++idx) {
            items.valueAt(idx).onTerminate();
        }
        super.onTerminate();
    }
}
