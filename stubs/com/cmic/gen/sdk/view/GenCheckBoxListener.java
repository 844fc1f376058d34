// Stand-in for the CMCC one-tap login SDK's GenCheckBoxListener: told when login is pressed with the agreement box unticked.
package com.cmic.gen.sdk.view;

import android.content.Context;

import org.json.JSONObject;

public interface GenCheckBoxListener {
    void onLoginClick(Context context, JSONObject jsonObject);
}
