/*
 * Routes every SDK callback to the registered IExecuteCB or, when none is set, to Unity's
 * SDKCallBack object through UnitySendMessage, using strFunc as the method name.
 */
package com.draralia.utils;

import com.unity3d.player.UnityPlayer;

/**
 * SDK 回调游戏的统一出口
 */
public class ExecuteGameFunc {

    private static IExecuteCB mCallBack = null;

    public static void setExecuteCallBack(IExecuteCB callBack) {
        mCallBack = callBack;
    }

    public static void SDKCall(String strFunc, String strParams) {
        if (mCallBack != null) {
            mCallBack.CallGameFunc(strFunc, strParams);
        } else {
            UnityPlayer.UnitySendMessage("SDKCallBack", strFunc, strParams);
        }
    }
}
