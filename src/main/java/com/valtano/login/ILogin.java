package com.valtano.login;

import com.valtano.IThirdParty;

/**
 * 提供登录的渠道封装
 */
public interface ILogin extends IThirdParty {
    /**
     * @return true 表示已发起登录，结果经 listener 返回
     */
    boolean login(ILoginListener listener);

    void logout(ILogoutListener listener);

    void changeAccount();
}
