// Stand-in for the CMCC one-tap login SDK's GenCheckedChangeListener: told when the agreement box is ticked or unticked.
package com.cmic.gen.sdk.view;

public interface GenCheckedChangeListener {
    void onCheckedChanged(boolean isChecked);
}
