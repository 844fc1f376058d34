/*
 * Fetches the device OAID through MdidSdkHelper and hands it to a caller-supplied GetOaid
 * callback. getOaid first sets a global timeout. On an emulator it answers at once with a fixed
 * all-zero value. Otherwise it loads a certificate from assets with loadPemFromAssetFile,
 * initialises the library with it and registers a listener that forwards a non-empty OAID. The
 * integer result of initialisation, or a local code on failure, is only logged, so the caller
 * learns of success solely through the callback.
 */
package wx.game.sdk.plugin.oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import wx.game.sdk.plugin.CpInfo;
import wx.game.sdk.plugin.utils.PhoneUtil;

public class MiitHelper {
    public static final String TAG = "MiitHelper";

    /**
     * Receives the OAID; it is not called when the supplier is null or its OAID is empty.
     */
    public interface GetOaid {
        public void getOaid(String oaid);
    }


    public static void getOaid(Context context, final GetOaid getOaid) {
        // Catching Error rather than Exception means a missing or incompatible library method here
        // does not abort the lookup.
        try {
            MdidSdkHelper.setGlobalTimeout(5 * 1000);
        } catch (Error ignored) {
            ignored.printStackTrace();
        }
        Log.e("wxgames", "MiitHelper->getOaid");
        // Emulators skip certificate loading and library initialisation entirely.
        if (PhoneUtil.isEmulator(context)) {
            Log.e("wxgames", "模拟器");
            getOaid.getOaid("000000000000000");
            return;
        }
        int result = 0;
        try {
            // An unreadable asset yields an empty string, which is still passed to InitCert.
            String cert = loadPemFromAssetFile(context, CpInfo.ASSET_FILE_NAME_CERT_NAME);
            if (MdidSdkHelper.InitCert(context, cert)) {
                result = MdidSdkHelper.InitSdk(context, true, true, true, true, new IIdentifierListener() {
                    @Override
                    public void onSupport(IdSupplier idSupplier) {
                        // A null supplier returns silently, so the caller's callback is not
                        // invoked in that case.
                        if (idSupplier == null) {
                            return;
                        }
                        Log.i(TAG, "OAID=" + idSupplier.getOAID());
                        if (!TextUtils.isEmpty(idSupplier.getOAID())) {
                            getOaid.getOaid(idSupplier.getOAID());
                        }
                    }
                });
            } else {
                // A rejected certificate and any thrown exception share this local code, so the
                // log reports both the same way.
                result = 1008615;
            }
        } catch (Exception e) {
            Log.e("wxgames", "MiitHelper->异常了");
            e.printStackTrace();
            result = 1008615;
        }
        // 按 SDK 返回码输出初始化结果
        if (result == 1008612) {
            Log.i(TAG, "获取OAID：不支持的设备");
        } else if (result == 1008613) {
            Log.i(TAG, "获取OAID：加载配置文件出错");
        } else if (result == 1008611) {
            Log.i(TAG, "获取OAID：不支持的设备厂商");
        } else if (result == 1008614) {
            Log.i(TAG, "获取OAID：获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (result == 1008615) {
            Log.i(TAG, "获取OAID：反射调用出错");
        } else if (result == 1008616) {
            Log.i(TAG, "获取OAID：证书未初始化或证书无效");
        } else if (result == 1008610) {
            Log.i(TAG, "获取OAID：调用成功，获取接口是同步的");
        }
    }

    /**
     * Reads an asset as text line by line, ending every line, including the last, with a single
     * newline; returns an empty string if opening or reading throws IOException.
     */
    public static String loadPemFromAssetFile(Context context, String assetsFileName) {
        try (InputStream is = context.getAssets().open(assetsFileName);
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException ignored) {
        }
        return "";
    }

    /**
     * Returns a constant label that is not derived from the loaded library.
     */
    public static String getOaidInfo() {
        return "oaid_2.0.0";
    }
}
