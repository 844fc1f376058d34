/*
 * Forwards lifecycle, payment and login events to the Baidu and Kuaishou stats helpers, logging
 * each call. Only KSStats is initialised and given pause/resume. Payment reports keep one static
 * order ID so a repeat report of the same order is dropped.
 */
package wx.game.sdk.plugin.state;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import wx.game.sdk.plugin.entity.UserInfo;

public class DataStatsUtil {

    public static final String TAG = "DataStats";

    private static String curIsUploadOrderId = "";
    public static final long Interval = 10000;
    public static final long interTimes = 100;

    //货币类型
    public static final String CNY="CNY";

    private static final int DEFAULT_CODE = 0;
    public static final int REGISTER_CODE = 1;
    public static final int LOGIN_CODE = 2;

    public static final int register_action=2;
    public static final int pay_action=3;
    public static final String H5="h5";

    public static void initDataUtil(Application application, Activity activity) {
        Log.i(TAG, "初始化 initDataUtil ");
        KSStats.initPlatform(application);

    }

    //执行手机暂停方法
    public static void onPause(Context context) {

        Log.i(TAG, "执行统计onPause");
        KSStats.onPause(context);

    }

    //执行手机开始操作
    public static void onResume(Context context) {

        Log.i(TAG, "执行统计onResume");
        KSStats.onResume(context);
    }

    //防重提逻辑
    //参数orderId 是订单号
    public static void statisticsH5Pay(String orderId, double amount) {

        // Only the most recent order is remembered: reporting A, A skips the second A, but A, B, A
        // reports A twice.
        if (!TextUtils.isEmpty(curIsUploadOrderId) && curIsUploadOrderId.equals(orderId)) {

            Log.i(TAG,"订单号："+curIsUploadOrderId+" ,重复验单了,不进行统计");
            return;
        }

        // Stored before the conversion and reporting steps, so the order counts as reported even
        // if a later stats call throws.
        curIsUploadOrderId = orderId;

        // The incoming amount is in fen and is converted to yuan, e.g. 1999 becomes 19.99.
        double realAmount= amount/100.0;

        Log.i(TAG,"支付统计statisticsH5Pay orderId="+orderId+"\namount="+realAmount+"元");

        BaiduStats.performPayment(orderId,realAmount,"wx_sdk");
        KSStats.performPayment(orderId,realAmount,"wx_sdk");
    }

    public static void statisticsLoginOrRegister(UserInfo userInfo) {
        Log.i(TAG,"进入游戏statisticsLoginOrRegister userInfo.name"+userInfo.username);
        BaiduStats.registerDevice(userInfo);
        KSStats.registerDevice(userInfo);
    }

}
