// Stand-in for the CMCC one-tap login SDK's GenTokenListener: receives the JSON answers of getPhoneInfo and loginAuth.
package com.cmic.gen.sdk.auth;

import org.json.JSONObject;

public interface GenTokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
