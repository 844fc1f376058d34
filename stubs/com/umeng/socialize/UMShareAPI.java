// Stand-in for the Umeng share SDK's UMShareAPI: getPlatformInfo signs in to a platform configured in
// PlatformConfig and answers (on the main looper) with a user whose uid is derived from that platform's
// app id and the app's package; an unconfigured platform answers onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    public UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void release() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        final String[] config = PlatformConfig.platforms.get(ShareAction.configKey(platform));
        final String packageName = activity.getPackageName();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (config == null) {
                listener.onError(platform, ACTION_GET_PROFILE, new Throwable("未配置平台:" + platform));
                return;
            }
            String seed = platform.name() + ":" + config[0] + ":" + packageName;
            String uid = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            Map<String, String> user = new HashMap<>();
            user.put("uid", uid);
            user.put("openid", uid);
            user.put("name", platform.name() + "用户");
            listener.onComplete(platform, ACTION_GET_PROFILE, user);
        });
    }
}
