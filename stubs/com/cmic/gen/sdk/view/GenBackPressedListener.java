// Stand-in for the CMCC one-tap login SDK's GenBackPressedListener: told when the auth page is left with back.
package com.cmic.gen.sdk.view;

public interface GenBackPressedListener {
    void onBackPressed();
}
