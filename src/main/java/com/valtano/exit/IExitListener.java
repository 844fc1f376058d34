package com.valtano.exit;

/**
 * 渠道退出流程的结果：exit 为 true 时退出游戏
 */
public interface IExitListener {
    void onExitFinished(boolean exit);
}
