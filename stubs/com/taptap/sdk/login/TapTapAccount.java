// Stand-in for the TapTap SDK's TapTapAccount: the signed-in TapTap user (openid, unionid, name).
package com.taptap.sdk.login;

/**
 * Keeps the openid, unionid and name passed at construction, all final.
 */
public class TapTapAccount {
    private final String openId;
    private final String unionId;
    private final String name;

    public TapTapAccount(String openId, String unionId, String name) {
        this.openId = openId;
        this.unionId = unionId;
        this.name = name;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "TapTapAccount{openId=" + openId + ", unionId=" + unionId + ", name=" + name + "}";
    }
}
