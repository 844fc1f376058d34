/*
 * Forwards game logging to the first registered IBugManager and searches the registry again on
 * every call. Calls made before registration, or when no such wrapper exists, are silently
 * dropped. postException reports through the three-argument printError.
 */
package com.valtano.collect;

import android.content.Context;
import android.util.SparseArray;

import com.valtano.IThirdParty;
import com.valtano.ThirdPartyManager;

/**
 * 游戏日志交给注册的 IBugManager
 */
public final class BugCollectManager {

    public enum LogType {
        Debug, Info, Warning, Error
    }

    private static IBugManager find() {
        SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
        // The lowest index wins when several wrappers implement IBugManager.
        for (int idx = 0; idx < items.size(); ++idx) {
            IThirdParty item = items.valueAt(idx);
            if (item instanceof IBugManager) {
                return (IBugManager) item;
            }
        }
        return null;
    }

    public static void initSdk(Context context, String appId, boolean isDebug) {
        IBugManager manager = find();
        if (manager != null) {
            manager.initSdk(context, appId, isDebug);
        }
    }

    public static void print(LogType type, String msg) {
        IBugManager manager = find();
        if (manager == null) {
            return;
        }
        // Each LogType maps to one print method; a null type throws NullPointerException at the
        // switch.
        switch (type) {
            case Debug: manager.printDebug(msg); break;
            case Info: manager.printInfo(msg); break;
            case Warning: manager.printWarn(msg); break;
            case Error: manager.printError(msg); break;
        }
    }

    /**
     * 游戏上报的异常：类型、原因、堆栈
     */
    public static void postException(String condition, String msg, String stackTrace) {
        IBugManager manager = find();
        if (manager != null) {
            // condition is passed as the tag argument.
            manager.printError(condition, msg, stackTrace);
        }
    }
}
