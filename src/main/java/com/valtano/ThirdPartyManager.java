/*
 * Keeps one static registry of wrappers shared by every caller and dispatches by interface: all
 * filters the registry in registration order, and first takes the lowest-indexed match. Broadcast
 * methods call every implementer, while query methods use the first one and return an empty string
 * when there is none. The single instance, made by init, serves only manifest meta-data lookups
 * and is null before init.
 */
package com.valtano;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.valtano.device.IGetSdkClientInfo;
import com.valtano.device.IGetSdkDeviceId;
import com.valtano.exit.IExitable;
import com.valtano.jpush.IPushCallback;
import com.valtano.jpush.IPushManger;
import com.valtano.login.ILogin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 渠道封装的注册表。Application 创建时按 assets/third_party.properties 的顺序反射创建各个封装
 * （每行 "类名=开发者信息"），并把开发者信息交给 configDeveloperInfo。
 * 其余静态方法把游戏的调用交给实现了对应接口的封装。
 */
public final class ThirdPartyManager {

    private static final String TAG = "ThirdPartyManager";
    private static final String THIRD_PARTY_FILE = "third_party.properties";

    /**
     * Keys run from 0 to n-1 because put uses the current size, so valueAt order equals file order
     * and a failed line leaves no gap.
     */
    private static final SparseArray<IThirdParty> sThirdPartys = new SparseArray<>();
    /**
     * Null until init, and replaced on each init.
     */
    private static ThirdPartyManager sInstance;

    private final Application mApp;

    private ThirdPartyManager(Application app) {
        mApp = app;
    }

    public static ThirdPartyManager getInstance() {
        return sInstance;
    }

    /**
     * 由 Application 基类在 onCreate 时调用
     */
    public static void init(Application app) {
        sInstance = new ThirdPartyManager(app);
        // Cleared so that a repeated init does not register wrappers twice; if the asset cannot be
        // opened, the registry stays empty and every dispatch method does nothing.
        sThirdPartys.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(app.getAssets().open(THIRD_PARTY_FILE), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Only the first '=' splits the line: 'a.b.W = k=v' gives the class 'a.b.W' and
                // the info 'k=v', and a line without '=' gives empty info.
                int eq = line.indexOf('=');
                String className = (eq < 0 ? line : line.substring(0, eq)).trim();
                String info = eq < 0 ? "" : line.substring(eq + 1).trim();
                try {
                    // Needs a public no-argument constructor. A missing class, a failed
                    // construction or a class that does not implement IThirdParty is caught for
                    // that line only, so later lines still register.
                    IThirdParty item = (IThirdParty) Class.forName(className).newInstance();
                    // Runs before put, so a wrapper whose configDeveloperInfo throws is not
                    // registered.
                    item.configDeveloperInfo(info);
                    sThirdPartys.put(sThirdPartys.size(), item);
                    Log.i(TAG, "register: " + className);
                } catch (Exception e) {
                    Log.e(TAG, "register " + className + " failed: " + e);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "read " + THIRD_PARTY_FILE + " failed: " + e);
        }
    }

    /**
     * Returns the shared array itself, not a copy, so callers see the effects of any later init.
     */
    public static SparseArray<IThirdParty> getAllThirdPartys() {
        return sThirdPartys;
    }

    /**
     * A wrapper that implements several interfaces appears in each matching list.
     */
    private static <T> List<T> all(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (int idx = 0; idx < sThirdPartys.size(); ++idx) {
            IThirdParty item = sThirdPartys.valueAt(idx);
            if (type.isInstance(item)) {
                list.add(type.cast(item));
            }
        }
        return list;
    }

    /**
     * Null when no wrapper implements the type.
     */
    private static <T> T first(Class<T> type) {
        List<T> list = all(type);
        return list.isEmpty() ? null : list.get(0);
    }

    public int tryGetApplicationMetaDataIntValue(String key, int defValue) {
        Bundle metaData = getMetaData();
        // A missing key and missing meta-data both give defValue.
        return metaData == null ? defValue : metaData.getInt(key, defValue);
    }

    public String tryGetApplicationMetaDataStringValue(String key) {
        Bundle metaData = getMetaData();
        // Null when the manifest has no meta-data or the key is absent.
        return metaData == null ? null : metaData.getString(key);
    }

    private Bundle getMetaData() {
        try {
            ApplicationInfo info = mApp.getPackageManager().getApplicationInfo(mApp.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares none, and a missing package also
            // yields null.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * True when any registered wrapper implements ILogin.
     */
    public static boolean isHaveThirdPartyLogin() {
        return first(ILogin.class) != null;
    }

    public static boolean isHaveThirdPartyExit() {
        return first(IExitable.class) != null;
    }

    public static void submitExtendData(String data) {
        // The broadcast methods below share this pattern: each calls every implementer in
        // registration order and does nothing when none is registered.
        for (ISubmitExtendData item : all(ISubmitExtendData.class)) {
            item.submitExtendData(data);
        }
    }

    public static void showSdkFloat(boolean isShow) {
        for (IFloatManger item : all(IFloatManger.class)) {
            item.isShowFloat(isShow);
        }
    }

    public static void sdkInit(Activity activity) {
        for (ISDKInit item : all(ISDKInit.class)) {
            item.sdkInit(activity);
        }
    }

    public static void SdkUserBindPhone(Activity activity) {
        for (ISdkUserBindPhone item : all(ISdkUserBindPhone.class)) {
            item.sdkUserBindPhone(activity);
        }
    }

    public static void openTapTapMoment(Activity activity) {
        for (IOpenTapTapMoment item : all(IOpenTapTapMoment.class)) {
            item.openTapTapMoment(activity);
        }
    }

    public static void openUserCenter(Activity activity) {
        for (IOpenUserCenter item : all(IOpenUserCenter.class)) {
            item.openUserCenter(activity);
        }
    }

    public static void openUserServer(Activity activity) {
        for (IOpenUserServer item : all(IOpenUserServer.class)) {
            item.openUserServer(activity);
        }
    }

    /**
     * @return 是否有渠道发起了 TapTap 更新
     */
    public static boolean tapTapUpdateGame(Activity activity) {
        boolean started = false;
        for (ITapTapUpdateGame item : all(ITapTapUpdateGame.class)) {
            // Uses |= rather than ||, so every implementer is called even after one returns true;
            // with none registered, the result is false.
            started |= item.tapTapUpdateGame(activity);
        }
        return started;
    }

    public static String getSdkDeviceId() {
        IGetSdkDeviceId item = first(IGetSdkDeviceId.class);
        // Uses only the lowest-indexed implementer and returns an empty string when none is
        // registered.
        return item == null ? "" : item.getSdkDeviceId();
    }

    public static String getSdkClientInfo() {
        IGetSdkClientInfo item = first(IGetSdkClientInfo.class);
        return item == null ? "" : item.getSdkClientInfo();
    }

    /**
     * 没有渠道提供应用商店地区，返回空串
     */
    public static String GetAppStoreRegion() {
        return "";
    }

    /**
     * The three overloads differ only in schedule (calendar date and time, weekday and time, or a
     * delay in seconds), and each forwards its arguments unchanged to every IPushManger.
     */
    public static void AddLocalPush(String identifier, String title, String subTitle, String body, boolean isRepeat, int badge,
                                    int year, int month, int day, int hour, int minute, int second) {
        for (IPushManger item : all(IPushManger.class)) {
            item.AddLocalPush(identifier, title, subTitle, body, isRepeat, badge, year, month, day, hour, minute, second);
        }
    }

    public static void AddLocalPush(String identifier, String title, String subTitle, String body, boolean isRepeat, int badge,
                                    int weekday, int hour, int minute, int second) {
        for (IPushManger item : all(IPushManger.class)) {
            item.AddLocalPush(identifier, title, subTitle, body, isRepeat, badge, weekday, hour, minute, second);
        }
    }

    public static void AddLocalPush(String identifier, String title, String subTitle, String body, boolean isRepeat, int badge,
                                    int delaySecond) {
        for (IPushManger item : all(IPushManger.class)) {
            item.AddLocalPush(identifier, title, subTitle, body, isRepeat, badge, delaySecond);
        }
    }

    public static void RemoveLocalPush(String identifier) {
        for (IPushManger item : all(IPushManger.class)) {
            item.RemoveLocalPush(identifier);
        }
    }

    public static void ClearBadge() {
        for (IPushManger item : all(IPushManger.class)) {
            item.ClearBadge();
        }
    }

    public static String getJPushRegisterId(Context context) {
        // Only the first push wrapper supplies the registration id.
        IPushManger item = first(IPushManger.class);
        return item == null ? "" : item.getRegistrationId(context);
    }

    /**
     * 没有渠道接收游戏的统计事件，只记录日志
     */
    public static void GameDataStatistics(String jsonData) {
        Log.i(TAG, "GameDataStatistics: " + jsonData);
    }

    /**
     * 没有渠道提供应用内评价
     */
    public static void RequestStoreReview() {
        Log.i(TAG, "RequestStoreReview: 没有渠道提供应用内评价");
    }

    public static void pushCallback() {
        // Each IPushCallback is notified, in registration order.
        for (IPushCallback item : all(IPushCallback.class)) {
            item.pushCallback();
        }
    }
}
