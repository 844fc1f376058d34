package wx.game.sdk.plugin;

import wx.game.sdk.plugin.entity.UserInfo;

/**
 * The game receives these through SdkPluginListenerWrapper, which clears the login-in-progress
 * flag for login, logout and exit results before forwarding.
 */
public interface SdkPluginListener {

    /**
     * 退出游戏
     */
    void onExitGame();

    /**
     * 初始化失败
     */
    void onInitFailure(String msg);

    /**
     * 初始化成功
     */
    void onInitSuccess();

    /**
     * 登录取消
     */
    void onLoginCancel();

    /**
     * 登录失败
     */
    void onLoginFailure(String msg);

    /**
     * 登录成功
     *
     * @param userInfo 用户信息
     */
    void onLoginSuccess(UserInfo userInfo);

    /**
     * 登出
     */
    void onLogout();

    /**
     * 支付取消
     */
    void onPayCancel();

    /**
     * 支付失败
     */
    void onPayFailure(String msg);

    /**
     * 支付成功
     *
     * @param orderId         订单号
     * @param orderAmount     订单金额
     */
    void onPaySuccess(String orderId, double orderAmount);
}
