// Stand-in for the CMCC one-tap login SDK's GenLoginClickListener: told when the auth page's login button
// starts and finishes fetching the token.
package com.cmic.gen.sdk.view;

import android.content.Context;

import org.json.JSONObject;

public interface GenLoginClickListener {
    void onLoginClickStart(Context context, JSONObject jsonObject);

    void onLoginClickComplete(Context context, JSONObject jsonObject);
}
