package com.draralia.utils;

/**
 * 把一次 SDK 回调交给游戏：strFunc 为游戏侧的函数名，strParams 为参数
 */
public interface IExecuteCB {
    void CallGameFunc(String strFunc, String strParams);
}
