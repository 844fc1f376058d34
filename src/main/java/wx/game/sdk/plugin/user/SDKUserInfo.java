/*
 * Immutable holder for a user's phone number.
 */
package wx.game.sdk.plugin.user;

/**
 * 回调给游戏的用户信息
 */
public class SDKUserInfo {
    private final String phone;

    public SDKUserInfo(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
