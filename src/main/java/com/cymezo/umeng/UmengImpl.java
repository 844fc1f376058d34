/*
 * Reads the app's manifest meta-data, starts the Umeng SDK with its key, then registers WeChat, QQ
 * Zone and Sina Weibo share credentials with ShareManager, in that order.
 */
package com.cymezo.umeng;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.valtano.share.ShareManager;
import com.valtano.umeng.IUmengInit;
import com.umeng.commonsdk.UMConfigure;

public class UmengImpl implements IUmengInit{
    public static final String TAG = "umeng";
    @Override
    public void init(Activity activity) {
        try {
            // Without GET_META_DATA, metaData stays null, and the next line would throw before any
            // setup.
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            UMConfigure.init(activity,bundle.getString("UM_KEY"),
                    TAG, UMConfigure.DEVICE_TYPE_PHONE,"");
            ShareManager.setWeixin(
                    bundle.getString("UM_WX_ID"),
                    bundle.getString("UM_WX_KEY"));
            // QQ and Sina IDs are read as integers, so a missing key yields 0 and is passed on as
            // the string "0".
            ShareManager.setQQZone(
                    String.valueOf(bundle.getInt("UM_QQ_ID")),
                    bundle.getString("UM_QQ_KEY")
            );
            ShareManager.setSinaWeibo(
                    String.valueOf(bundle.getInt("UM_SINA_ID")),
                    bundle.getString("UM_SINA_KEY")
            );

        } catch (Exception e) {
            // A failure skips the remaining steps, but earlier calls stay in effect.
            Log.e(TAG,"UMeng param not found");
            Log.e(TAG,e.toString());
        }
    }
}
