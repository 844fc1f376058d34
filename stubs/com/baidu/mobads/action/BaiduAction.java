// Stand-in for the Baidu conversion SDK's BaiduAction: keeps what it is told. Each reported action goes
// to events as "TYPE" or "TYPE {json}"; tests read events and the init values.
package com.baidu.mobads.action;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduAction {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public static boolean printLog;
    public static long userActionSetId;
    public static String appSecretKey;
    public static int activateInterval;
    public static int privacyStatus;
    public static boolean phoneStatePermitted;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    /**
     * Only stores the ids; no SDK setup runs here.
     */
    public static void init(Context context, long actionSetId, String secretKey) {
        userActionSetId = actionSetId;
        appSecretKey = secretKey;
    }

    public static void setActivateInterval(Context context, int days) {
        activateInterval = days;
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                phoneStatePermitted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
    }

    /**
     * Both logAction overloads only append to events, whereas the real SDK uploads each action to
     * Baidu.
     */
    public static void logAction(String actionType) {
        events.add(actionType);
    }

    public static void logAction(String actionType, JSONObject params) {
        events.add(actionType + " " + params);
    }
}
