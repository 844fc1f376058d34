/*
 * Holds process-wide device identity and app metadata lookups in static fields. Init stores the
 * activity and model name that the static getters later read, so it must run before GetPhoneUUID
 * or the metadata readers. GetPhoneUUID computes the id once via getGameUDID and caches it in
 * mUUID, while the SDK id is only stored and returned.
 */
package com.draralia.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class DeviceInfo {
    private static String mUUID = null;
    private static String mSdkUUid = "";
    private static Activity mSelf;
    private static String mPhone = null;

    public static void setSdkUUid(String sdkUUid){
        mSdkUUid = sdkUUid;
    }
    public static String GetPhoneUUID() {
        return mUUID == null ? getGameUDID(mSelf) : mUUID;
    }

    public static String getSdkUUid(){
        return mSdkUUid;
    }

    public static String GetPhoneName() {
        return mPhone == null ? Build.MODEL : mPhone;
    }


    public void Init(Activity self) {
        mSelf = self;
        if (mPhone == null) {
            mPhone = Build.MODEL;
        }
    }


    private static String getGameUDID(Activity activity) {
        mUUID = Settings.Secure.getString(activity.getContentResolver(), "android_id");
        Log.d("LQDeviceID - udid: ", "" + mUUID);
        // Fall back to a build-derived id when android_id is missing or the known shared value
        if (TextUtils.isEmpty(mUUID) || mUUID.equals("9774d56d682e549c")) {
            mUUID = getUUID();
            Log.d("LQDeviceID - getUUID: ", "" + mUUID);
        }
        return mUUID;
    }

    private static String getUUID() {
        // Appends the last decimal digit of each Build field's length, so a 12-character BOARD
        // adds 2, and the string comes out the same on every call on one build.
        String uniqueId = "wx"
                + Build.BOARD.length() % 10
                + Build.BRAND.length() % 10
                + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10
                + Build.DISPLAY.length() % 10
                + Build.HOST.length() % 10
                + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10
                + Build.TAGS.length() % 10
                + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
        // The string's hash fills the high 64 bits and a fixed constant fills the low bits, giving
        // the same UUID for every device with matching Build field lengths.
        return new UUID(uniqueId.hashCode(), -905839116).toString();
    }

    public static int tryGetApplicationMetaDataIntValue(String key, int defaultValue) {
        try {
            if (mSelf == null) {
                return defaultValue;
            }
            ApplicationInfo info = mSelf.getPackageManager().getApplicationInfo(mSelf.getPackageName(), PackageManager.GET_META_DATA);
            // A null metaData throws here and is caught, so defaultValue is returned, but a
            // missing key yields Bundle's 0 instead of defaultValue.
            return info.metaData.getInt(key);
        } catch (Exception e) {

        }

        return defaultValue;
    }

    public static String tryGetApplicationMetaDataStringValue(String key) {
        try {
            if (mSelf == null) {
                return "";
            }
            ApplicationInfo info = mSelf.getPackageManager().getApplicationInfo(mSelf.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key returns null here; the empty string comes only from a null mSelf or a
            // caught exception.
            return info.metaData.getString(key);
        } catch (Exception e) {

        }
        return "";
    }
}
