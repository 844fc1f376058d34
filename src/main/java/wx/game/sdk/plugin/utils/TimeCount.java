/*
 * Runs a 60-second countdown ticking once per second on a button: while it runs the button is
 * unclickable and shows the seconds left, and at the end it shows the wx_get_sms_code string and
 * is clickable again; nothing happens until start() is called.
 */
package wx.game.sdk.plugin.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

public class TimeCount extends CountDownTimer {
    public static final String TAG = "TimeCount";

    private static final int TOTAL_TIME = 60000;

    private static final int AVERAGE_TIME = 1000;

    private Context mContext;

    private Button mBtnGetCode;

    public TimeCount(Context context, Button btnGetCode) {
        super(TOTAL_TIME, AVERAGE_TIME);

        this.mContext = context;

        this.mBtnGetCode = btnGetCode;
    }

    @Override
    public void onFinish() {

        mBtnGetCode.setText(ResourceUtil.getString("wx_get_sms_code"));

        mBtnGetCode.setClickable(true);

        cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {

        mBtnGetCode.setClickable(false);

        // Integer division floors, so 59400 ms left shows "59s".
        mBtnGetCode.setText(millisUntilFinished / 1000 + "s");
    }
}
