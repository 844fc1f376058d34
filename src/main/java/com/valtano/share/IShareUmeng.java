/*
 * Sharing through Umeng to a named platform directly, plus the setWeixin, setQQZone and
 * setSinaWeibo app id and key setters. directShareImageForUnity takes only the platform and a
 * path, and has no listener to report through.
 */
package com.valtano.share;

import com.valtano.IThirdParty;

/**
 * 友盟指定平台的分享与平台配置
 */
public interface IShareUmeng extends IThirdParty {
    void directShareText(String platform, String text, String thumbUrl, IShareListener listener);

    void directShareUrl(String platform, String url, String title, String desc, String thumbUrl, IShareListener listener);

    void directShareImage(String platform, String path, String title, String thumb, IShareListener listener);

    void directShareImageForUnity(String platform, String path);

    void setWeixin(String appid, String appkey);

    void setQQZone(String appid, String appkey);

    void setSinaWeibo(String appid, String appkey);
}
