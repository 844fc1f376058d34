/*
 * Builds the common client-info JSON that NetCore and NetUploadCore attach as the clientinfo
 * parameter. App and device fields come from PhoneUtil, SDKConfig, CpInfo and the device build.
 * The identifiers go into a nested device object, and the channel values go into a data object
 * that is always stored as a string. The flag decides whether the device object is nested as an
 * object or as a string.
 */
package wx.game.sdk.plugin.net;

import android.text.TextUtils;

import org.json.JSONObject;

import wx.game.sdk.plugin.CpInfo;
import wx.game.sdk.plugin.SDKConfig;
import wx.game.sdk.plugin.SDKPlugin;
import wx.game.sdk.plugin.utils.PhoneUtil;

public class NetCommon {
    /**
     * Any JSONException from put propagates; the callers in both cores catch and print it, so
     * clientinfo is then not added to the params.
     */
    public static JSONObject createCommonJson(boolean isJsonDevs) throws Exception {
        JSONObject clientInfo = new JSONObject();

        clientInfo.put("client_guid", PhoneUtil.getDeviceId(SDKPlugin.getInstance().gameActivity));
        clientInfo.put("client_type", 1);
        clientInfo.put("client_sdk_version", "2.1.0");
        clientInfo.put("client_version", PhoneUtil.app_version);
        clientInfo.put("packageid", CpInfo.packageId);
        clientInfo.put("langua_type", "1");
        clientInfo.put("phone_type", android.os.Build.BRAND + "_" + android.os.Build.MODEL);
        clientInfo.put("client_mac", PhoneUtil.mac);
        clientInfo.put("os_version", PhoneUtil.osVersion);
        clientInfo.put("package_name",PhoneUtil.packageName);
        // A non-empty client IP from SDKConfig wins; otherwise the locally held PhoneUtil.ip is
        // sent.
        clientInfo.put("client_ip", TextUtils.isEmpty(SDKConfig.INSTANCE.getClientIP())?PhoneUtil.ip:SDKConfig.INSTANCE.getClientIP());
        clientInfo.put("client_ua", PhoneUtil.ua);

        JSONObject deviceJson = new JSONObject();
        deviceJson.put("imei1", PhoneUtil.imei1);
        deviceJson.put("imei2", PhoneUtil.imei2);
        deviceJson.put("oaid", PhoneUtil.oaid);
        deviceJson.put("android_id", PhoneUtil.getAndroidID(SDKPlugin.getInstance().gameActivity));
        // If no new device id is held yet, getNewDeviceId is invoked with the game activity before
        // the field is read for uuid.
        if (TextUtils.isEmpty(PhoneUtil.newDevicesId)){
            PhoneUtil.getNewDeviceId(SDKPlugin.getInstance().gameActivity);
        }
        deviceJson.put("uuid", PhoneUtil.newDevicesId);
        deviceJson.put("trackappkey", SDKConfig.INSTANCE.getClient_info_trackIo_App_key());
        // 设备信息
        if (isJsonDevs) {
            clientInfo.put("devices_id", deviceJson.toString());
        } else {
            clientInfo.put("devices_id", deviceJson);
        }

        JSONObject dataJson = new JSONObject();
        dataJson.put("toutiao_channel", SDKConfig.INSTANCE.getTeaChannel());
        dataJson.put("GDT_Channel", SDKConfig.INSTANCE.getGDTChannel());
        JSONObject toutiaoJson = new JSONObject();
        toutiaoJson.put("ssid", "");
        toutiaoJson.put("did", "");
        toutiaoJson.put("iid", "");
        dataJson.put("toutiao_info",toutiaoJson);
        clientInfo.put("data", dataJson.toString());
        return clientInfo;
    }
}
