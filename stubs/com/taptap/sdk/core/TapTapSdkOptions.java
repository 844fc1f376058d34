// Stand-in for the TapTap SDK's TapTapSdkOptions: the client id, client token and region given to TapTapSdk.init.
package com.taptap.sdk.core;

public class TapTapSdkOptions {
    private final String clientId;
    private final String clientToken;
    private final int region;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.region = region;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientToken() {
        return clientToken;
    }

    public int getRegion() {
        return region;
    }
}
