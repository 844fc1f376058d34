/*
 * Holds the outcome of a login or logout action, with account fields and phone details, and
 * serializes them into one JSON string through Info().
 */
package com.valtano.login;

import com.draralia.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyUserInfo {
    public static final int Action_Login = 1;
    public static final int Action_logout = 2;
    public static final int result_Suc = 1;
    public static final int result_Fail = 0;

    public int action = Action_Login;
    public int result = result_Fail;
    public String msg = "no msg";
    public String nikename = "";
    public String openID = "";
    public String token = "";

    public long loginTimestamp = 0;
    /**
     * Phone details are read once, when the object is constructed, so Info() reports those values
     * rather than re-reading them.
     */
    private String phoneUUID = DeviceInfo.GetPhoneUUID();
    private String phoneName = DeviceInfo.GetPhoneName();

    public String Info() throws JSONException {
        JSONObject obj = new JSONObject();
        // Action and result are stored as strings, while loginTimestamp below stays numeric.
        obj.put("action", Integer.toString(action));
        obj.put("result", Integer.toString(result));
        obj.put("msg", msg);
        obj.put("phoneUUID", phoneUUID);
        obj.put("phoneName", phoneName);
        obj.put("openID", openID);
        obj.put("token", token);
        obj.put("nikename", nikename);
        obj.put("loginTimestamp", loginTimestamp);
        return obj.toString();
    }
}
