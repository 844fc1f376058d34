/*
 * A channel with its own exit flow; ExitManager finishes the game only when its listener reports
 * true.
 */
package com.valtano.exit;

import com.valtano.IThirdParty;

/**
 * 自带退出流程的渠道封装
 */
public interface IExitable extends IThirdParty {
    void onExit(IExitListener listener);

    boolean isCanExit();
}
