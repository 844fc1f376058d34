package com.wx.sdk.channel.net;

import org.json.JSONException;
import org.json.JSONObject;

import wx.game.sdk.plugin.network.RequestCallback;
import wx.game.sdk.plugin.utils.LogUtil;

/**
 * 渠道服务器的应答：拆开 {"code","message","data"}，code 为 0 时把 data 交给 succeedOnResponse，
 * 否则交出 message（签名错误 10037 交出 "Request sign error"）。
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
            int code = jsonObj.getInt("code");
            String message = jsonObj.getString("message");
            String data = jsonObj.getString("data");
            if (code == 0) {
                succeedOnResponse(code, data);
            } else if (code == 10037) {
                succeedOnResponse(code, "Request sign error");
            } else {
                succeedOnResponse(code, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public abstract void failedOnError(int errCode, String errMsg);
}
