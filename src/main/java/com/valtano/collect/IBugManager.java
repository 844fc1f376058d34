/*
 * BugCollectManager calls initSdk, the four print levels and the three-argument printError on the
 * first registered implementer.
 */
package com.valtano.collect;

import android.content.Context;

import com.valtano.IThirdParty;

/**
 * 日志与崩溃收集（Bugly）的渠道封装
 */
public interface IBugManager extends IThirdParty {
    void initSdk(Context context, String appId, boolean isDebug);

    void enableBugCollect(boolean enable);

    void printDebug(String msg);

    void printInfo(String msg);

    void printWarn(String msg);

    void printError(String msg);

    void printError(String tag, String msg, String data);

    void postException(Throwable ex);
}
