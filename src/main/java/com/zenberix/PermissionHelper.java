/*
 * A single shared instance, which must be bound to an Activity with init before it can check or
 * request runtime permissions. Checks go through one static DoubleChecker. Requests made through
 * applyPermission are matched by request code and delivered as a list to the registered
 * PermissionResult. Results for any other request code report only the RECORD_AUDIO entry to the
 * game as JSON.
 */
package com.zenberix;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.draralia.utils.ExecuteGameFunc;
import com.zenberix.checker.DoubleChecker;
import com.zenberix.checker.PermissionChecker;
import com.zenberix.result.PermissionResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionHelper {

    private static final PermissionChecker PERMISSION_CHECKER = new DoubleChecker();

    private static final PermissionHelper GAME_PERMISSION_HELPER = new PermissionHelper();

    private Activity mainActivity;
    private PermissionResult permissionResult;
    /**
     * Static and incremented before each request, so the first request uses 110002. Only the
     * latest request's code matches in onRequestPermissionsResult, and a reply to an earlier
     * request falls into the else branch.
     */
    private static int GamePermissionCode = 110001;

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        return GAME_PERMISSION_HELPER;
    }

    /**
     * 权限结果回调
     */
    public PermissionHelper setResult(PermissionResult permissionResult) {
        this.permissionResult = permissionResult;
        return this;
    }

    public PermissionHelper init(Activity mainActivity) {
        this.mainActivity = mainActivity;
        return this;
    }

    /**
     * 申请权限
     */
    public PermissionHelper applyPermission(String... permissions) {
        if (mainActivity == null) {
            Log.e("applyPermission: ", "PermissionHelper please init before");
            return this;
        }
        // Below Android M, no request is made and no result callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermission(permissions)) {
                mainActivity.requestPermissions(permissions, ++GamePermissionCode);
            }
        }
        return this;
    }

    /**
     * 权限是否获取到
     */
    public boolean hasPermission(String... permissions) {
        if (mainActivity == null) {
            Log.e("applyPermission: ", "PermissionHelper please init before");
            return false;
        }
        return PERMISSION_CHECKER.hasPermission(mainActivity, permissions);
    }

    /**
     * 权限授权结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission names that are null are skipped, and grantResults is read at the same index
        // as permissions.
        if (requestCode == GamePermissionCode) {
            List<PermissionResult.PermissionEntry> permissionEntryList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i] != null) {
                    permissionEntryList.add(new PermissionResult.PermissionEntry(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
                }
            }
            if (permissionResult != null) {
                permissionResult.result(permissionEntryList);
            }
        }else{
            //权限结果回调Unity
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i] != null && permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                    CallUnityPermission(Manifest.permission.RECORD_AUDIO,grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }
            }
        }
    }

    /**
     * Builds JSON such as {"permission":"android.permission.RECORD_AUDIO","result":true} and
     * passes it to the game under "RequestPermission". If building the JSON fails, the stack trace
     * is printed and nothing is sent.
     */
    public static void CallUnityPermission(String permission,boolean result) {
        JSONObject requestPermissionJson = new JSONObject();
        try {
            requestPermissionJson.put("permission", permission);
            requestPermissionJson.put("result", result);
            Log.i("RequestPermission ", "RequestPermissionJson: " + requestPermissionJson.toString());
            ExecuteGameFunc.SDKCall("RequestPermission",requestPermissionJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
