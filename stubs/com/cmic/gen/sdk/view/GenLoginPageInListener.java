// Stand-in for the CMCC one-tap login SDK's GenLoginPageInListener: told when the auth page has come up.
package com.cmic.gen.sdk.view;

import org.json.JSONObject;

public interface GenLoginPageInListener {
    void onLoginPageInComplete(String resultCode, JSONObject result);
}
