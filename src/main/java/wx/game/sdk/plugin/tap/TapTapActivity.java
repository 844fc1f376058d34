/*
 * Shows a waiting screen and starts the TapTap login three seconds later unless the player has
 * switched away. The switch button logs out of TapTap and closes the screen. Layout and view IDs
 * are looked up by resource name at runtime.
 */
package wx.game.sdk.plugin.tap;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.taptap.sdk.login.TapTapLogin;

public class TapTapActivity extends Activity {
    private boolean isFinish = false;
    public int getId(String name) {
        // getIdentifier returns 0 when no resource of that name and type exists in this package.
        return getResources().getIdentifier(name, "id", getPackageName());
    }
    public int getLayoutId(String name) {
        return getResources().getIdentifier(name, "layout", getPackageName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View viewMain =  View.inflate(this, getLayoutId("wx_activity_taptap_login"), null);
        setContentView(viewMain);

        // The 3000 ms delay gives the player a window to press the switch button before the TapTap
        // login opens.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The switch button, Back or the system may already have closed this screen; then
                // the delayed login must not start.
                if (isFinish || isFinishing() || isDestroyed()) {
                    return;
                }
                TapTapDispatch.getInstance().gotoTapTapLogin(TapTapActivity.this);
            }
        }, 3000);

        viewMain.findViewById(getId("wx_taptap_change")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout runs before the screen closes, and isFinish makes the pending delayed
                // login return early.
                TapTapLogin.logout();
                finish();
                isFinish = true;
            }
        });
    }
}
