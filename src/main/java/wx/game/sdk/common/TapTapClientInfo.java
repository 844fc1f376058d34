/*
 * An immutable holder for three TapTap values. They are set once in the constructor and read
 * through getters, and none are checked, so null passes straight through.
 */
package wx.game.sdk.common;

/**
 * TapTap 开发者参数
 */
public class TapTapClientInfo {
    private final String clientId;
    private final String clientToken;
    private final String appId;

    public TapTapClientInfo(String clientId, String clientToken, String appId) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.appId = appId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientToken() {
        return clientToken;
    }

    public String getAppId() {
        return appId;
    }
}
