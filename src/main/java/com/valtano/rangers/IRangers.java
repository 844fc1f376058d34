/*
 * Declares the analytics hooks a third-party plugin exposes so RangersUtil can reach it through
 * the shared plugin registry.
 */
package com.valtano.rangers;

import android.app.Activity;
import android.app.Application;

import com.valtano.IThirdParty;

public interface IRangers extends IThirdParty {
    void statisticsLoginOrRegister(int actions, String username);//用户登录注册分析
    void initDataUtil(Application app, Activity acitivity, String UserUniqueId);//给DataUtil初始化
    void statisticsH5Pay(String transKey, double price);//H5支付分析
}
