package com.valtano.share;

/**
 * result：1 开始，2 成功，3 失败，4 取消
 */
public interface IShareListener {
    void onShare(int result, String msg);
}
