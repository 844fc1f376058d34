/*
 * Reuses the phone login screen to bind a phone number to a TapTap account that the server flagged
 * as needing one. Instead of finishing a normal login, the entered user is sent to the TapTap bind
 * flow.
 */
package wx.game.sdk.plugin.tap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import wx.game.sdk.plugin.activity.MainLoginActivity;
import wx.game.sdk.plugin.activity.PhoneLoginActivity;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.utils.ToastUtil;

public class PhoneBindTapTapActivity extends PhoneLoginActivity {

    @Override
    public void onBackPressed() {
        ToastUtil.toastLong(this, "TapTap 授权取消");
        startActivity(new Intent(this, MainLoginActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("手机号绑定");
        ivLeft.setVisibility(View.GONE);

    }

    @Override
    public boolean userDispatch(UserInfo user, String phone) {
        TapTapHelper.getInstance().bindTapTapByUser(this, user, new TapTapHelper.TapTapBindFailCallback() {
            @Override
            public void bindFail(int code, String msg) {
            }
        });
        return true;
    }

}
