/*
 * The base callback for channel-server requests. Subclasses supply beginOnNetWork,
 * succeedOnResponse and failedOnError, while succeedOnResult parses the body and picks which path
 * runs.
 */
package com.wx.sdk.channel.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

import wx.game.sdk.plugin.network.RequestCallback;
import wx.game.sdk.plugin.utils.LogUtil;
import wx.game.sdk.plugin.utils.ResourceUtil;

/**
 * 渠道服务器的应答：拆开 {"code","message","data"}，code 为 0 时把 data 交给 succeedOnResponse，
 * 否则交出 message（签名错误 10037 交出 "Request sign error"）。没有 data 时 data 为 ""；
 * 应答不是这样的 JSON 时交给 failedOnError。
 */
public abstract class ChannelResponse implements RequestCallback<String> {

    @Override
    public abstract void beginOnNetWork();

    public abstract void succeedOnResponse(int code, String data) throws JSONException;

    @Override
    public void succeedOnResult(String result) {
        try {
            LogUtil.json("NetCore", result);
            JSONObject jsonObj = new JSONObject(result);
            // getInt and getString throw when code or message is missing, which lands in the
            // JSONException branch. optString leaves data optional.
            int code = jsonObj.getInt("code");
            String message = jsonObj.getString("message");
            String data = jsonObj.optString("data");
            if (code == 0) {
                // Every branch passes the code itself on, so subclasses tell success from failure
                // by testing for 0.
                succeedOnResponse(code, data);
            } else if (code == 10037) {
                succeedOnResponse(code, "Request sign error");
            } else {
                succeedOnResponse(code, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The errCode is HTTP_OK because the transport succeeded and only the body could not
            // be used.
            failedOnError(HttpURLConnection.HTTP_OK, ResourceUtil.getString("wx_response_error"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public abstract void failedOnError(int errCode, String errMsg);
}
