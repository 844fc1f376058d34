/*
 * Builds and sends three channel server requests through NetCore: init, login and order creation,
 * each with toasts turned off. Every response handler treats a positive code as an error and
 * passes the raw body to failedOnError as the message. Otherwise it parses the JSON body. Init
 * stores what it finds in SDKConfig and only logs errors. Login and pay turn their results into
 * calls on the ChannelUserCallback or ChannelOrderCallback that was passed in. NetCore's debug
 * flag, set by ChannelSdk.init, decides which package id is sent.
 */
package com.wx.sdk.channel;

import android.content.Context;

import com.wx.sdk.channel.net.ChannelResponse;
import com.wx.sdk.channel.net.NetCore;

import org.json.JSONObject;

import wx.game.sdk.plugin.CpInfo;
import wx.game.sdk.plugin.GameOrderInfo;
import wx.game.sdk.plugin.SDKConfig;
import wx.game.sdk.plugin.entity.UserHelper;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.network.ParamsMap;
import wx.game.sdk.plugin.utils.PhoneUtil;

public class ChannelRequest {

    /**
     * SDK初始化网络请求
     */
    public static void netInit(Context context) {

        String packageId;

        // In debug mode a fixed package id is sent in place of CpInfo.packageId. pay makes the
        // same choice.
        if (NetCore.getNetCore().isDebug()) {
            packageId = "YOUR_DEBUG_PACKAGE_ID";
        } else {
            packageId = CpInfo.packageId;
        }

        ParamsMap params = new ParamsMap.Builder(NetCore.NP)
                .put("packageid", packageId)
                .put("client_guid", PhoneUtil.newDevicesId)
                .create();

        NetCore.getNetCore().sendRequest("/web_proxy/sdk/init", params, new NetCore.CustomConfig().setToast(false), new ChannelResponse() {
            @Override
            public void succeedOnResponse(int code, String json) {
                try {
                    // A positive code is a server error. Zero and negative codes are parsed as
                    // success.
                    if (code > 0) {
                        failedOnError(code, json);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(json);
                    // urllist is required. If it is missing, getJSONObject throws, the catch below
                    // only prints the error, and client_ip is not read either.
                    JSONObject urllist = jsonObject.getJSONObject("urllist");
                    if (urllist.has("cscurl")) {
                        String cscurl = urllist.getString("cscurl");
                        Logger.i("NetCore", "渠道初始化目前只需要客服地址:" + cscurl);
                        // This is the address that BaseChannelWrapper.openUserServer opens later.
                        SDKConfig.INSTANCE.setSdkServiceUrl(cscurl);
                    }

                    if (jsonObject.has("client_ip")) {
                        String ip = jsonObject.getString("client_ip");
                        Logger.i("NetCore", "渠道初始化服务器IP:" + ip);
                        SDKConfig.INSTANCE.setClientIP(ip);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failedOnError(int errCode, String errMsg) {
                // Init failures are only logged. Nothing passes them on to the wrapper or the
                // game.
                Logger.w("NetCore", "errCode:" + errCode + " errMsg" + errMsg);
            }

            @Override
            public void beginOnNetWork() {

            }
        });
    }

    /**
     * 登录请求
     */
    public static void login(String url, String account, String passwd, String nick, ChannelSdk.ChannelUserCallback channelUserCallback) {
        // account, passwd and nick go as request parameters to the url the caller chooses.
        ParamsMap params = new ParamsMap.Builder(NetCore.NP)
                .put("account", account)
                .put("passwd", passwd)
                .put("nick", nick)
                .create();

        NetCore.getNetCore().sendRequest(url, params, new NetCore.CustomConfig().setToast(false), new ChannelResponse() {
            @Override
            public void succeedOnResponse(int code, String json) {
                try {
                    if (code > 0) {
                        failedOnError(code, json);
                        return;
                    }

                    // A null user and any exception both become fail(-1, ...). An exception thrown
                    // inside callbackWxUser is also caught here and reported as fail.
                    UserInfo user = UserHelper.getUserInfoWithJson(json);

                    if (user != null) {
                        channelUserCallback.callbackWxUser(user);
                    } else {
                        failedOnError(-1, "user json 解析异常");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    failedOnError(-1, "user json 解析异常");
                }
            }

            @Override
            public void failedOnError(int errCode, String errMsg) {
                Logger.w("NetCore", "errCode:" + errCode + " errMsg" + errMsg);
                channelUserCallback.fail(errCode, errMsg);
            }

            @Override
            public void beginOnNetWork() {

            }
        });
    }

    /**
     * 订单请求
     */
    public static void pay(String url, int channel, UserInfo user, GameOrderInfo gameOrderInfo, String title, String openid, ChannelSdk.ChannelOrderCallback channelOrderCallback) {

        ParamsMap params = new ParamsMap.Builder(NetCore.NP)
                .put("userid", Integer.valueOf(user.getUcId()))
                .put("token", user.token)
                .put("item_id", gameOrderInfo.getProductId())
                .put("game_orderid", gameOrderInfo.getGameOrderId())
                .put("total_fee", gameOrderInfo.getAmount()) // 单位分
                .put("item_desc", gameOrderInfo.getGoodsName()) // 道具
                .put("packageid", NetCore.getNetCore().isDebug() ? "YOUR_DEBUG_PACKAGE_ID" : CpInfo.packageId)
                .put("channel", channel)
                .put("openid", openid)
                .create();

        NetCore.getNetCore().sendRequest(url, params, new NetCore.CustomConfig().setToast(false), new ChannelResponse() {
            @Override
            public void succeedOnResponse(int code, String json) {
                try {
                    if (code > 0) {
                        failedOnError(code, json);
                        return;
                    }

                    // Each field below is optional and stays an empty string when absent. Only
                    // orderid is also written back into the caller's gameOrderInfo as its SDK
                    // order id.
                    JSONObject jsonObject = new JSONObject(json);

                    String orderId = "";
                    String payUrl = "";
                    String sign = "";
                    String extend = "";

                    if (jsonObject.has("orderid")) {
                        orderId = jsonObject.getString("orderid"); // 平台订单号
                        gameOrderInfo.setSdkOrderId(orderId);
                    }

                    if (jsonObject.has("notifyurl")) {
                        payUrl = jsonObject.getString("notifyurl");
                    }

                    // h5url 优先于 notifyurl
                    if (jsonObject.has("h5url")) {
                        payUrl = jsonObject.getString("h5url");
                    }

                    if (jsonObject.has("sign")) {
                        sign = jsonObject.getString("sign"); // 签名
                    }

                    if (jsonObject.has("datatimestamp")) {
                        extend = jsonObject.getString("datatimestamp"); // h5 extend
                    }

                    // The full response body is passed as orderJson, so the callback can read
                    // fields that are not extracted here.
                    channelOrderCallback.callbackWxOrder(gameOrderInfo, orderId, payUrl, extend, sign, json);

                } catch (Exception e) {
                    // A parse failure is reported to fail with -1.
                    e.printStackTrace();
                    failedOnError(-1, "order json 解析异常");
                }

            }

            @Override
            public void failedOnError(int errCode, String errMsg) {
                Logger.w("NetCore", "errCode:" + errCode + " errMsg" + errMsg);
                // Server errors and JSON parse failures both end in the order callback's fail.
                channelOrderCallback.fail(errCode, errMsg);
            }

            @Override
            public void beginOnNetWork() {

            }
        });
    }


}
