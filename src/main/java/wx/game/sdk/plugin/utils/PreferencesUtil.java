/*
 * Stores and reads typed values in one private SharedPreferences file named "config", looking it
 * up again on each call. Writes go through apply(), so the next read in this process sees the new
 * value at once while the disk write happens in the background. CommonConfig holds the key names
 * and builds SDK state on the generic accessors: a first-launch flag, a flag that a user session
 * was obtained, a per-install app tag generated once, and the chosen storage directory saved as an
 * SdkDir name.
 */
package wx.game.sdk.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * @Description SharedPreference管理类
 */
public class PreferencesUtil {

    private final static String Pref = "config";


    public static void put(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(Pref, Context.MODE_PRIVATE);
        pref.edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        SharedPreferences pref = context.getSharedPreferences(Pref, Context.MODE_PRIVATE);
        pref.edit().putLong(key, value).apply();
    }

    /**
     * The int and boolean writers return the preferences they wrote to, so a caller can read back
     * from it; the string and long writers return nothing.
     */
    public static SharedPreferences put(Context context, String key, int value) {
        SharedPreferences pref = context.getSharedPreferences(Pref, Context.MODE_PRIVATE);
        pref.edit().putInt(key, value).apply();
        return pref;
    }

    public static SharedPreferences put(Context context, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences(Pref, Context.MODE_PRIVATE);
        pref.edit().putBoolean(key, value).apply();
        return pref;
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences pref = context.getSharedPreferences(Pref, Context.MODE_PRIVATE);
        return pref.getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences pref = context.getSharedPreferences(Pref, Context.MODE_PRIVATE);
        return pref.getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences pref = context.getSharedPreferences(Pref, Context.MODE_PRIVATE);
        return pref.getLong(key, defValue);
    }

    /**
     * The primitive result is auto-boxed, so this Boolean is never null.
     */
    public static Boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences pref = context.getSharedPreferences(Pref, Context.MODE_PRIVATE);
        return pref.getBoolean(key, defValue);
    }

    public static void setOneKeyLoginUserId(Context context, String oneKeyLoginUserId){
        put(context,CommonConfig.oneKeyLoginUserId,oneKeyLoginUserId);
    }

    public static String getOneKeyLoginUserId(Context context){
        // Reads the value saved by setOneKeyLoginUserId, or "" when none was saved.
        return getString(context,CommonConfig.oneKeyLoginUserId,"");
    }

    public static class CommonConfig {

        /**
         * sdk当前版本是否第一次启动
         */
        static final String IS_FIRST_ENTER = "is_first_enter";

        /**
         * 标识是否是第一次登录游戏时获取用户信息
         */
        static final String CUR_GAME_HAS_USERINFO = "CUR_GAME_HAS_USERINFO";

        /**
         * 用于标记是否成功上传了投掉
         */
        public static final String isUploadTouDiao = "isUploadTouDiao";

        static final String NEW_DEVICE_ID = "New_device_id";

        /***
         * sdk应用唯一标识
         */
        static final String APP_TAG = "app_tag";

        /**
         * sdk的数据存储目录类型
         */
        static final String SDK_DIR_TYPE = "SDK_DIR_TYPE";

        /**
         * 游戏调用一键登录获取的用户ID
         */
        public static final String oneKeyLoginUserId = "oneKeyLoginUserId";

        /**
         * sdk当前版本是否第一次启动
         */
        public static boolean isFirstEnter(Context context) {
            // Defaults to true, so a fresh install counts as a first launch until setIsFirstEnter
            // or setSdkLoginSuccess stores false.
            return getBoolean(context, IS_FIRST_ENTER, true);
        }

        public static void setIsFirstEnter(Context context, boolean isFirstEnter) {
            put(context, IS_FIRST_ENTER, isFirstEnter);
        }

        public static String getAppTag(Context context){
            return getString(context,APP_TAG,"");
        }

        /**
         * 如果sharepreferences 的APP_TAG为空，则赋值，否则不赋值
         * 生成后的appTag规则：wx+random
         */
        public static void setAppTag(Context context){
            // The tag is created only when missing or empty, so it stays the same across launches
            // until the preferences are cleared. It is "wx" followed by the 32 hex characters of a
            // random UUID with its dashes removed, 34 characters in all.
            if(TextUtils.isEmpty(getAppTag(context))) {
                put(context, APP_TAG, "wx" + UUID.randomUUID().toString().replace("-", ""));
                LogUtil.i(APP_TAG, "当前应用标识:" + getAppTag(context));
            }

        }

        /**
         * 标识当前游戏主进程的SDK是否已免登陆成功，
         */
        public static boolean curGameHasUserInfo(Context context) {
            return getBoolean(context, CUR_GAME_HAS_USERINFO, false);
        }

        /**
         * 标识当前游戏主进程的SDK是否已免登陆成功，
         */
         static void setCurGameHasUserInfo(Context context, boolean hasUserInfo) {
            put(context, CUR_GAME_HAS_USERINFO, hasUserInfo);
        }

        /**
         * 标记sdk已成功登录，且不再是第一次启动
         */
        public static void setSdkLoginSuccess(Context context) {
            // The two flags are written by two separate edits, each with its own apply().
            setCurGameHasUserInfo(context, true);
            setIsFirstEnter(context,false);
        }

        /**
         * sdk的数据存储目录类型，参见{@link SdkDir}
         */
        static SdkDir getSdkDirType(Context context) {
            // The directory type is saved as the enum constant's name; a missing key or any
            // unrecognised string maps to emptyFile.
            String type = getString(context, SDK_DIR_TYPE, SdkDir.emptyFile.name());
            if (type.equals(SdkDir.Internal.name())) return SdkDir.Internal;
            if (type.equals(SdkDir.External.name())) return SdkDir.External;
            return SdkDir.emptyFile;
        }

        static void setSdkDirType(Context context, SdkDir sdkDirType) {
             // Saves name(), the form getSdkDirType compares against; a null argument throws here.
             put(context, SDK_DIR_TYPE, sdkDirType.name());
        }
    }

    /**
     * SDK目录类型
     */
    public enum SdkDir{
        External,Internal,emptyFile
    }

}
