/*
 * A process-wide singleton that holds the activity and config for the channel and passes login and
 * order requests on to ChannelRequest. init must be called first. It applies the debug and logging
 * flags, sets NetCore's base URL from the WX_CHANNEL_URL manifest meta-data, and then starts the
 * init request on the UI thread. The class also declares the callback interfaces that
 * BaseChannelWrapper implements, plus helpers for fen-to-yuan formatting and meta-data lookup.
 */
package com.wx.sdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.base.GameActivityBase;
import com.wx.sdk.channel.net.NetCore;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import wx.game.sdk.plugin.CpInfoHelper;
import wx.game.sdk.plugin.GameOrderInfo;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.utils.LogUtil;
import wx.game.sdk.plugin.utils.PhoneUtil;

/**
 * 渠道请求类
 */
public class ChannelSdk {

    /**
     * WX渠道网络请求
     * wx_channel_url
     */
    public final static String WX_CHANNEL_URL = "WX_CHANNEL_URL";

    private static ChannelSdk channelSdk;

    private Activity mActivity;
    private SdkConfig mConfig;
    private UserInfo mUserInfo;

    /**
     * Created lazily with double-checked locking on the class. The constructor is private, so this
     * method is the only way to get an instance.
     */
    public static ChannelSdk getInstance() {

        if (channelSdk == null) {
            synchronized (ChannelSdk.class) {
                if (channelSdk == null) {
                    channelSdk = new ChannelSdk();
                }
            }
        }
        return channelSdk;
    }

    private ChannelSdk() {

    }

    public Activity getActivity() {
        return mActivity;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void init(Activity activity, SdkConfig config) {
        mActivity = activity;

        CpInfoHelper.checkGameConfig(mActivity);
        PhoneUtil.init(activity);
		
        mConfig = config;
        // The debug flag must be set before netInit runs below, because that request chooses its
        // package id from this flag.
        NetCore.getNetCore().setDebug(mConfig.isDebug());
		
        LogUtil.setLogEnabled(mConfig.isShowLog());
        Logger.setLogEnabled(mConfig.isShowLog());

        // When the meta-data is missing or empty, only an error is logged and NetCore.setBaseUrl
        // is not called.
        String url = getMetaData(mActivity, WX_CHANNEL_URL);
        GameActivityBase.pListener.affirm();
        if (TextUtils.isEmpty(url)) {
            Log.e("wx", "init: 渠道服配置对于的基础域名 ");
        } else {
            NetCore.setBaseUrl(url);
        }
        // runOnUiThread runs the request at once when called on the UI thread and posts it to that
        // thread otherwise.
        activity.runOnUiThread(() -> ChannelRequest.netInit(activity));
    }

    public void login(String url, String account, String passwd, String nick, ChannelUserCallback channelUserCallback) {
        ChannelRequest.login(url, account, passwd, nick, channelUserCallback);
    }

    public void pay(String url, int channel, UserInfo user, GameOrderInfo gameOrderInfo, String title, String extend, ChannelOrderCallback channelOrderCallback) {
        ChannelRequest.pay(url, channel, user, gameOrderInfo, title, extend, channelOrderCallback);
    }

    public interface ChannelUserCallback {

        /***
         * 渠道用户信息返回
         */
        void callbackWxUser(UserInfo user);

        void fail(int errCode, String errMsg);

    }

    public interface ChannelOrderCallback {

        /***
         * 渠道订单,信息返回
         * @param orderId sdk订单号
         */
        void callbackWxOrder(GameOrderInfo gameOrderInfo, String orderId, String payUrl, String extend, String sign, String orderJson);

        void fail(int errCode, String errMsg);

    }


    /**
     * Amounts of 100 fen or more use the fixed two-decimal pattern, so 600 gives "6.00" and 150
     * gives "1.50". Smaller amounts use the locale number format, because "#.00" would print 0.5
     * as ".50". With that format, 50 gives "0.5" and 0 gives "0". Negative amounts also take this
     * branch.
     */
    public static String changeY2F(int price) {
        DecimalFormat df = new DecimalFormat("#.00");
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        if (price >= 100) {
            return df.format(price / 100.0);
        } else {
            return nf.format(price / 100.0);
        }
    }

    /**
     * 获取application标签里的meta-data配置
     */
    public static String getMetaData(Context context, String key) {
        String defaultValue = "";
        try {
            // Returns an empty string when the bundle is absent, when the key is missing, empty or
            // not a string, or when the package lookup fails. Callers test the result with
            // TextUtils.isEmpty.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData == null) {
                return defaultValue;
            }
            String value = metaData.getString(key);
            return !TextUtils.isEmpty(value) ? value : defaultValue;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }


    /***
     * 渠道初始化逻辑配置参数
     */
    public static class SdkConfig {
        /**
         * init copies these flags when it is called, so changing them afterwards has no effect on
         * NetCore or the loggers until init runs again.
         */
        private boolean isDebug;
        private boolean isShowLog;

        public SdkConfig(boolean isDebug, boolean isShowLog) {
            this.isDebug = isDebug;
            this.isShowLog = isShowLog;
        }

        public boolean isDebug() {
            return isDebug;
        }

        public void setDebug(boolean debug) {
            isDebug = debug;
        }

        public boolean isShowLog() {
            return isShowLog;
        }

        public void setShowLog(boolean showLog) {
            isShowLog = showLog;
        }
    }
}
