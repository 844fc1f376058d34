/*
 * Panel-based sharing of text, a link or an image. Each reports through IShareListener's start,
 * success, fail and cancel codes.
 */
package com.valtano.share;

import com.valtano.IThirdParty;

/**
 * 打开分享面板的分享
 */
public interface IShare extends IThirdParty {
    void shareText(String text, String thumbUrl, IShareListener listener);

    void shareUrl(String url, String title, String desc, String thumbUrl, IShareListener listener);

    void shareImage(String path, String title, String thumb, IShareListener listener);
}
