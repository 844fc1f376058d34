package wx.game.sdk.plugin.network;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

import wx.game.sdk.plugin.utils.LogUtil;
import wx.game.sdk.plugin.utils.ResourceUtil;

public abstract  class UserResponse implements RequestCallback<String> {

    public final String TAG =getClass().getSimpleName();


    private Context mContext = null;

    public UserResponse(Context context) {
        super();
        mContext = context;
    }



    @Override
    public abstract void beginOnNetWork();

    /**
     * 对服务器返回的成功信息进行处理
     *
     * @param code
     *            服务器返回的状态码
     * @param data
     *            返回的成功后的数据
     * @throws JSONException
     */
    public abstract void succeedOnResponse(int code, String data)
            throws JSONException;

    @Override
    public void succeedOnResult(String result) {
        try {
            LogUtil.json("NetHelper", result);
            JSONObject jsonObj = new JSONObject(result);
            // getInt/getString throw if "code" or "message" is missing; a missing "data" reads
            // as "". A JSONException (a body that is not this JSON, or data succeedOnResponse
            // can't read) reaches failedOnError; any other exception is only printed.
            int code = jsonObj.getInt("code");
            String message = jsonObj.getString("message");
            String data = jsonObj.optString("data");
            if(code==0){
                succeedOnResponse(code, data);
            } else if(code==10037){
                succeedOnResponse(code, "Request sign error");
            } else {
                succeedOnResponse(code, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failedOnError(HttpURLConnection.HTTP_OK, ResourceUtil.getString("wx_response_error"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public abstract void failedOnError(int errCode, String errMsg);

}
