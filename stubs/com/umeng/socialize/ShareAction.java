// Stand-in for the Umeng share SDK's ShareAction: open() shows the share board (a list dialog of the
// display list); share() "shares" to a platform configured in PlatformConfig and reports onStart, then
// the outcome, on the main looper. Tests read lastShared (the last ShareAction shared) and set nextResult
// to make the next share fail or be cancelled (back to success after one use).
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_ERROR = 1;
    public static final int RESULT_CANCEL = 2;

    /** Test hook: the outcome of the next share(). */
    public static int nextResult = RESULT_SUCCESS;
    /** The last ShareAction that was shared. */
    public static ShareAction lastShared;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private Object media;
    private UMShareListener callback;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = platforms;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void open() {
        final SHARE_MEDIA[] list = displayList;
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            names[i] = list[i].name();
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, (dialog, which) -> {
                    if (boardListener != null) {
                        boardListener.onclick(new SnsPlatform(list[which]), list[which]);
                    }
                })
                .show();
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void share() {
        if (platform == null) {
            return;
        }
        final int result = nextResult;
        nextResult = RESULT_SUCCESS;
        lastShared = this;
        final boolean configured = PlatformConfig.platforms.containsKey(configKey(platform));
        final UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (!configured) {
                listener.onError(platform, new Throwable("未配置平台:" + platform));
            } else if (result == RESULT_CANCEL) {
                listener.onCancel(platform);
            } else if (result == RESULT_ERROR) {
                listener.onError(platform, new Throwable("分享失败"));
            } else {
                listener.onResult(platform);
            }
        });
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    /** The UMImage or UMWeb given to withMedia. */
    public Object getMedia() {
        return media;
    }

    /** The PlatformConfig key of a platform: WeChat, QQ and Sina each share one app id. */
    static String configKey(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
            case WEIXIN_FAVORITE:
                return "WEIXIN";
            case QQ:
            case QZONE:
                return "QQ";
            default:
                return platform.name();
        }
    }
}
