package com.cymezo.game;

import static com.cymezo.game.GameRun.server;
import static com.cymezo.game.GameRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cmic.gen.sdk.view.GenLoginAuthActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import wx.game.sdk.plugin.SDKPlugin;
import wx.game.sdk.plugin.activity.AccountLoginActivity;
import wx.game.sdk.plugin.activity.MainLoginActivity;
import wx.game.sdk.plugin.dialog.hint.AutoLoginDialog;
import wx.game.sdk.plugin.dialog.hint.CommonDialog;
import wx.game.sdk.plugin.dialog.user.AccountSafeDialog;
import wx.game.sdk.plugin.dialog.user.BindDetailDialog2;
import wx.game.sdk.plugin.dialog.user.BindPhoneDialog;
import wx.game.sdk.plugin.dialog.user.ChangePwdByOldPwdDialog;
import wx.game.sdk.plugin.dialog.user.DeleteHintDialog1;
import wx.game.sdk.plugin.dialog.user.DeleteHintDialog2;
import wx.game.sdk.plugin.dialog.user.DeleteUserByPhoneDialog;
import wx.game.sdk.plugin.dialog.user.DeleteUserByPwdDialog;
import wx.game.sdk.plugin.dialog.user.PayRecordDialog;
import wx.game.sdk.plugin.dialog.user.UnBindPhoneDialog;
import wx.game.sdk.plugin.dialog.user.UserCenterDialog;
import wx.game.sdk.plugin.floating.ball.FloatingBall;
import wx.game.sdk.server.SdkServer;

/** J10 user centre and the float ball, from the game's Common calls to what the game hears. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {

    static final String ADULT = "110101199003071233";
    static final String PWD = "abc12345x";

    /** Start, agree the privacy dialog, SDKInit. */
    static GameRun startAndInit() throws Exception {
        GameRun run = GameRun.start();
        int before = server().calls().size();
        run.click("wx_btn_affirm");
        run.answerPermissions(true);
        run.sdkInit();
        assertTrue(run.waitFor(() -> server().calls().stream().skip(before).anyMatch(c -> c.startsWith("/web_proxy/sdk/init")), 8000));
        run.idle();
        return run;
    }

    /** doLogin, then phone + SMS code on MainLoginActivity; returns once the game heard the login. */
    static void phoneLogin(GameRun run, String phone) throws Exception {
        submitPhoneLogin(run, phone);
        assertLoggedIn(run);
    }

    /** doLogin, then phone + SMS code on MainLoginActivity, as far as the login click. */
    static void submitPhoneLogin(GameRun run, String phone) throws Exception {
        openLogin(run);
        run.type("wx_ed_phone", phone);
        run.click("wx_btn_get_code");
        assertTrue(run.waitFor(() -> server().lastSmsCode(phone, 1) != null, 5000));
        run.type("wx_ed_code", server().lastSmsCode(phone, 1));
        ((CheckBox) run.view("wx_cb_agreement")).setChecked(true);
        run.click("wx_btn_login");
    }

    /** doLogin, then account + password on AccountLoginActivity. */
    static void passwordLogin(GameRun run, String account, String pwd) throws Exception {
        openLogin(run);
        run.click("wx_tv_other_login");
        assertTrue(run.waitFor(() -> run.top() instanceof AccountLoginActivity, 5000));
        run.type("wx_ed_username", account);
        run.type("wx_ed_pwd", pwd);
        ((CheckBox) run.view("wx_cb_agreement")).setChecked(true);
        run.click("wx_btn_login");
        assertLoggedIn(run);
    }

    private static void openLogin(GameRun run) throws Exception {
        callLogin(run);
        if (run.dialog() instanceof AutoLoginDialog) { // a stored signed-in user: change away
            run.click("wx_tv_change");
            assertTrue(run.waitHeard("OnLogoutResult"));
            callLogin(run);
        }
        if (run.top() instanceof GenLoginAuthActivity) run.top().onBackPressed(); // one-tap: other ways
        assertTrue(run.screen(), run.waitFor(() -> run.top() instanceof MainLoginActivity, 5000));
    }

    private static void callLogin(GameRun run) throws Exception {
        UnityPlayer.messages.clear();
        // The SDK singleton outlives a Robolectric test: the one-second guard, and a login an
        // earlier test left open, would drop this call.
        GameRun.clearLoginGuard();
        SDKPlugin.getInstance().setLoginIng(false);
        run.call("doLogin");
    }

    static void assertLoggedIn(GameRun run) {
        assertTrue(run.screen() + " " + toast() + " " + last(server().calls()), run.waitHeard("OnLoginResult"));
        assertTrue(GameRun.heard("OnLoginResult"), SDKPlugin.getInstance().isLogin());
        run.later(2500); // the welcome banner goes after 2 s
        if (run.dialog() != null && run.view("wx_btn_unbind") != null) run.click("wx_btn_unbind"); // "bind a phone?" hint: no
        UnityPlayer.messages.clear();
    }

    private static String last(List<String> calls) {
        return calls.subList(Math.max(0, calls.size() - 3), calls.size()).toString();
    }

    static void clickLater(GameRun run, String view) {
        run.later(1100);
        run.click(view);
    }

    private static void openCentre(GameRun run) throws Exception {
        run.call("OpenUserCenter");
        assertTrue(run.screen(), run.dialog() instanceof UserCenterDialog);
    }

    @Test
    public void userCentreJob() throws Exception {
        GameRun run = startAndInit();
        String phone = GameRun.newPhone("139");
        phoneLogin(run, phone);

        // account safety -> unbind with a new password: the game hears the phone gone and the logout
        openCentre(run);
        run.click("wx_btn_account_bind");
        assertTrue(run.screen(), run.dialog() instanceof AccountSafeDialog);
        run.click("wx_btn_unbind");
        assertTrue(run.screen(), run.dialog() instanceof UnBindPhoneDialog);
        run.click("wx_btn_get_code");
        assertTrue(run.waitFor(() -> server().lastSmsCode(phone, 4) != null, 5000));
        run.type("wx_ed_code", server().lastSmsCode(phone, 4));
        run.type("wx_ed_new_pwd", PWD);
        run.type("wx_ed_again_pwd", PWD);
        run.click("wx_btn_affirm");
        assertTrue(run.dialog() instanceof CommonDialog);
        run.click("wx_tv_affirm");
        assertTrue(run.waitHeard("OnLogoutResult"));
        assertEquals("", GameRun.heard("OnSDKUserData"));
        assertFalse(SDKPlugin.getInstance().isLogin());

        // the account keeps the new password; bind a phone again (SMS type 3): the game hears it
        passwordLogin(run, phone, PWD);
        openCentre(run);
        run.click("wx_btn_account_bind");
        assertTrue(run.screen(), run.dialog() instanceof BindPhoneDialog);
        String phone2 = GameRun.newPhone("139");
        run.type("wx_ed_phone", phone2);
        run.click("wx_btn_get_code");
        assertTrue(run.waitFor(() -> server().lastSmsCode(phone2, 3) != null, 5000));
        run.type("wx_ed_code", server().lastSmsCode(phone2, 3));
        run.click("wx_btn_bind");
        assertTrue(run.waitHeard("OnSDKUserData"));
        assertEquals(phone2, GameRun.heard("OnSDKUserData"));
        assertEquals(phone2, SDKPlugin.getInstance().getUserInfo().getMobile());
        assertTrue(run.screen(), run.dialog() instanceof UserCenterDialog);

        // real name: the centre offers it only once verified (J11 verifies), not to this user
        assertFalse(run.view("wx_btn_real_name").isShown());

        // pay record: nothing paid yet
        run.click("wx_btn_pay_record");
        assertTrue(run.screen(), run.dialog() instanceof PayRecordDialog);
        assertTrue(run.waitFor(() -> "暂无数据".equals(text(run, "wx_tv_state")), 5000));
        assertTrue(run.view("wx_tv_state").isShown());
        run.dialog().dismiss();
        run.idle();

        // change password, then the game hears the logout; the new password logs in
        run.click("wx_btn_change_pwd");
        assertTrue(run.screen(), run.dialog() instanceof ChangePwdByOldPwdDialog);
        run.type("wx_ed_old_pwd", PWD);
        run.type("wx_ed_new_pwd", PWD + "9");
        run.type("wx_ed_again_pwd", PWD + "9");
        run.click("wx_btn_affirm");
        assertTrue(run.waitHeard("OnLogoutResult"));
        passwordLogin(run, phone, PWD + "9");

        // customer service opens the server's service page outside the app
        run.outside.clear();
        run.call("OpenUserServer");
        assertEquals(Intent.ACTION_VIEW, run.outside.get(0).getAction());
        assertTrue(run.outside.get(0).getDataString().endsWith("/page/service"));

        // switch account: confirm, the game hears the logout
        openCentre(run);
        run.click("wx_ll_switch");
        assertTrue(run.dialog() instanceof CommonDialog);
        run.click("wx_tv_affirm");
        assertTrue(run.waitHeard("OnLogoutResult"));
        assertFalse(SDKPlugin.getInstance().isLogin());
    }

    private static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        @SuppressWarnings("unchecked") T value = (T) f.get(owner);
        return value;
    }

    /** A finger on the ball at raw x on the screen; the ball's window moves along, so it is at (5,5) in the view. */
    private static void touch(View v, int action, float rawX) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, rawX, 5, 0);
        e.setLocation(5, 5);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void floatBallJob() throws Exception {
        GameRun run = startAndInit();
        phoneLogin(run, GameRun.newPhone("139"));
        FloatingBall ball = FloatingBall.Companion.getInstance();
        assertFalse(ball.isShow()); // the game controls the ball
        run.call("ShowGameFloat", "true");
        assertTrue(ball.isShow());

        // hidden on pause; back on resume where it was
        android.view.WindowManager.LayoutParams params = field(ball, "mWMParams");
        params.y = 300;
        run.activities.get(0).pause();
        assertFalse(ball.isShow());
        run.activities.get(0).resume();
        run.idle();
        assertTrue(ball.isShow());
        assertEquals(300, params.y);
        assertEquals(300, wx.game.sdk.plugin.utils.PreferencesUtil.getInt(run.top(), "lastY", -1));

        // the menu's account item opens the user centre; the ball hides while it shows
        View floatBall = field(ball, "mFloatBall");
        floatBall.performClick();
        run.idle();
        View account = field(ball, "mViewAccount");
        account.performClick();
        run.idle();
        assertTrue(run.screen(), run.dialog() instanceof UserCenterDialog);
        assertFalse(ball.isShow());
        run.click("wx_iv_right");
        assertTrue(ball.isShow());

        // the menu's service item opens the customer service page outside the app
        run.outside.clear();
        run.later(1100);
        floatBall.performClick();
        run.idle();
        View service = field(ball, "mViewService");
        service.performClick();
        run.idle();
        assertTrue(run.outside.get(0).getDataString().endsWith("/page/service"));

        // a tap opens the menu, which stays open past the edge snap and the fade time
        View menu = field(ball, "mFloatBallMenu");
        run.later(1100);
        touch(floatBall, MotionEvent.ACTION_DOWN, 5);
        touch(floatBall, MotionEvent.ACTION_UP, 5);
        run.idle();
        assertTrue(menu.isShown());
        run.later(5000);
        assertTrue(menu.isShown());
        // a drag and release (the ball follows the finger) does not toggle it
        touch(floatBall, MotionEvent.ACTION_DOWN, 5);
        touch(floatBall, MotionEvent.ACTION_MOVE, 45);
        touch(floatBall, MotionEvent.ACTION_UP, 45);
        run.idle();
        assertTrue(menu.isShown());

        run.call("ShowGameFloat", "false");
        assertFalse(ball.isShow());
    }

    /** Phone and password checks of each dialog, and a wrong SMS code. */
    @Test
    public void phoneAndPasswordRules() throws Exception {
        GameRun run = startAndInit();
        String phone = GameRun.newPhone("139");
        phoneLogin(run, phone);

        // unbind: weak, mismatched and username-equal passwords, an empty code are refused on the spot
        openCentre(run);
        run.click("wx_btn_account_bind");
        run.click("wx_btn_unbind");
        String[][] unbind = {
                {"12345678", "12345678", "1", "wx_pwd_len_hint"},       // digits only
                {"abc1", "abc1", "1", "wx_pwd_len_hint"},               // short
                {PWD, PWD, "", "wx_code_is_not_empty"},
                {PWD, PWD + "1", "1", "wx_two_pwd"},
                {phone + "a", phone + "a", "1", null},                  // passes: not the username
        };
        for (String[] c : unbind) {
            ShadowToast.reset();
            run.type("wx_ed_new_pwd", c[0]);
            run.type("wx_ed_again_pwd", c[1]);
            run.type("wx_ed_code", c[2]);
            clickLater(run, "wx_btn_affirm");
            if (c[3] != null) {
                assertEquals(c[0], string(run, c[3]), toast());
                assertTrue(run.dialog() instanceof UnBindPhoneDialog);
            }
        }
        assertTrue(run.dialog() instanceof CommonDialog); // the last one asks to confirm
        run.click("wx_tv_affirm");
        // a wrong SMS code: the server refuses, the phone stays bound
        assertTrue(run.waitFor(() -> toast() != null && toast().contains("验证码错误"), 5000));
        assertEquals(phone, SDKPlugin.getInstance().getUserInfo().getMobile());
        assertTrue(SDKPlugin.getInstance().isLogin());
        assertNull(GameRun.heard("OnSDKUserData"));
        run.dialog().dismiss();
        run.dialog().dismiss();
        run.idle();

        // change password: empty old, same as old, mismatch; then a wrong old password at the server
        run.click("wx_btn_change_pwd");
        String[][] change = {
                {"", PWD, PWD, "wx_pwd_is_no_empty"},
                {PWD, PWD, PWD, "wx_new_old_pwd"},
                {"x", PWD, PWD + "1", "wx_two_pwd"},
        };
        for (String[] c : change) {
            ShadowToast.reset();
            run.type("wx_ed_old_pwd", c[0]);
            run.type("wx_ed_new_pwd", c[1]);
            run.type("wx_ed_again_pwd", c[2]);
            clickLater(run, "wx_btn_affirm");
            assertEquals(string(run, c[3]), toast());
        }
        run.type("wx_ed_again_pwd", PWD);
        clickLater(run, "wx_btn_affirm");
        assertTrue(run.waitFor(() -> String.valueOf(toast()).startsWith("原密码错误"), 5000));
        assertTrue(SDKPlugin.getInstance().isLogin());
        run.dialog().dismiss();
        run.idle();

        // delete account by phone: a malformed stored number is not at issue, an empty code is refused,
        // a wrong code is refused by the server; the right code (SMS type 5) closes it and logs out
        run.click("wx_btn_account_center");
        assertTrue(run.dialog() instanceof BindDetailDialog2);
        run.click("wx_rl_delete_user");
        assertTrue(run.dialog() instanceof DeleteHintDialog1);
        run.click("wx_btn_next");
        assertTrue(run.dialog() instanceof DeleteHintDialog2);
        run.click("wx_btn_delete");
        assertTrue(run.dialog() instanceof DeleteUserByPhoneDialog);
        ShadowToast.reset();
        run.click("wx_btn_affirm");
        assertEquals(string(run, "wx_code_is_not_empty"), toast());
        run.click("wx_btn_get_code");
        assertTrue(run.waitFor(() -> server().lastSmsCode(phone, 5) != null, 5000));
        run.type("wx_ed_code", "000000".equals(server().lastSmsCode(phone, 5)) ? "111111" : "000000");
        clickLater(run, "wx_btn_affirm");
        run.click("wx_tv_affirm");
        assertTrue(run.waitFor(() -> toast() != null && toast().contains("验证码错误"), 5000));
        assertTrue(SDKPlugin.getInstance().isLogin());
        // the right code closes the account; confirming the notice logs out
        String code = server().lastSmsCode(phone, 5);
        run.type("wx_ed_code", code);
        clickLater(run, "wx_btn_affirm");
        run.click("wx_tv_affirm");
        assertTrue(run.waitFor(() -> String.valueOf(text(run, "wx_tv_alert_msg")).contains("注销成功"), 5000));
        run.click("wx_tv_affirm");
        assertTrue(run.waitHeard("OnLogoutResult"));
        assertFalse(SDKPlugin.getInstance().isLogin());
    }

    /** Account centre -> delete account by password (an account without a phone), then logout. */
    @Test
    public void deleteAccountByPassword() throws Exception {
        GameRun run = startAndInit();
        String phone = GameRun.newPhone("139");
        phoneLogin(run, phone);
        // drop the phone (keeping a password) through the unbind dialog
        openCentre(run);
        run.click("wx_btn_account_bind");
        run.click("wx_btn_unbind");
        run.click("wx_btn_get_code");
        assertTrue(run.waitFor(() -> server().lastSmsCode(phone, 4) != null, 5000));
        run.type("wx_ed_code", server().lastSmsCode(phone, 4));
        run.type("wx_ed_new_pwd", PWD);
        run.type("wx_ed_again_pwd", PWD);
        run.click("wx_btn_affirm");
        run.click("wx_tv_affirm");
        assertTrue(run.waitHeard("OnLogoutResult"));
        passwordLogin(run, phone, PWD);

        openCentre(run);
        run.click("wx_btn_account_center");
        run.click("wx_rl_delete_user");
        run.click("wx_btn_next");
        run.click("wx_btn_delete");
        assertTrue(run.screen(), run.dialog() instanceof DeleteUserByPwdDialog);
        assertEquals(phone, text(run, "wx_ed_username"));
        // a wrong password: the server refuses, the account stays
        run.type("wx_ed_pwd", PWD + "0");
        run.click("wx_btn_login");
        run.click("wx_tv_affirm");
        assertTrue(run.waitFor(() -> String.valueOf(toast()).startsWith("密码错误"), 5000));
        assertTrue(SDKPlugin.getInstance().isLogin());
        run.type("wx_ed_pwd", PWD);
        clickLater(run, "wx_btn_login");
        run.click("wx_tv_affirm");
        assertTrue(run.waitFor(() -> String.valueOf(text(run, "wx_tv_alert_msg")).contains("注销成功"), 5000));
        run.click("wx_tv_affirm");
        assertTrue(run.waitHeard("OnLogoutResult"));
        assertFalse(SDKPlugin.getInstance().isLogin());
        // the account is gone at the server
        passwordLoginRefused(run, phone, PWD);
    }

    private static void passwordLoginRefused(GameRun run, String account, String pwd) throws Exception {
        openLogin(run);
        run.click("wx_tv_other_login");
        assertTrue(run.waitFor(() -> run.top() instanceof AccountLoginActivity, 5000));
        run.type("wx_ed_username", account);
        run.type("wx_ed_pwd", pwd);
        ((CheckBox) run.view("wx_cb_agreement")).setChecked(true);
        ShadowToast.reset();
        run.click("wx_btn_login");
        assertTrue(run.waitFor(() -> String.valueOf(toast()).startsWith("账号或密码错误"), 5000));
        assertNull(GameRun.heard("OnLoginResult"));
    }

    static String string(GameRun run, String name) {
        return run.top().getString(run.top().getResources().getIdentifier(name, "string", run.top().getPackageName()));
    }

    /** A call of the test's own to the stand-in server, signed as the app signs. */
    private static org.json.JSONObject post(String path, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().baseUrl() + "web_proxy" + path).openConnection();
        String ts = "1700000000";
        byte[] d = java.security.MessageDigest.getInstance("MD5").digest(("packageid=" + SdkServer.DEFAULT_PACKAGE_ID
                + "&timestamp=" + ts + "&key=" + SdkServer.DEFAULT_PACKAGE_KEY).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("packageid", SdkServer.DEFAULT_PACKAGE_ID);
        c.setRequestProperty("timestamp", ts);
        c.setRequestProperty("sign", String.format("%032x", new java.math.BigInteger(1, d)));
        c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.io.InputStream in = c.getInputStream()) {
            return new org.json.JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /** Pay record: XListView pages of 10, then the error state once the token has ended. */
    @Test
    public void payRecordPagingAndError() throws Exception {
        GameRun run = startAndInit();
        String phone = GameRun.newPhone("139");
        phoneLogin(run, phone);
        wx.game.sdk.plugin.entity.UserInfo u = SDKPlugin.getInstance().getUserInfo();
        for (int i = 1; i <= 12; i++) { // twelve orders, each paid by the test's own call
            org.json.JSONObject r = post("/zf/orderid", "{\"userid\":" + u.getUcId() + ",\"token\":\"" + u.getToken()
                    + "\",\"total_fee\":600,\"game_orderid\":\"g" + i + "\",\"item_desc\":\"钻石" + i + "\"}");
            server().markOrder(r.getJSONObject("data").getString("orderid"), true);
        }
        openCentre(run);
        run.click("wx_btn_pay_record");
        PayRecordDialog record = (PayRecordDialog) run.dialog();
        assertTrue(run.waitFor(() -> record.getMOrderList().size() == 10, 5000));
        // a load-more that fails on the network leaves its page to the next one
        wx.game.sdk.plugin.net.NetCore net = wx.game.sdk.plugin.net.NetCore.getNetCore();
        String url = net.configUrl;
        net.configUrl = "http://127.0.0.1:1";
        record.onLoadMore();
        run.waitFor(() -> false, 1500);
        net.configUrl = url;
        record.onLoadMore(); // the list scrolled to its end
        assertTrue(run.waitFor(() -> record.getMOrderList().size() == 12, 5000));
        assertEquals("钻石1", record.getMOrderList().get(11).getGoodsName()); // newest first
        record.dismiss();
        run.idle();

        // signed in elsewhere: the token ends, the record shows the retry text
        post("/sms/v1/smscode", "{\"mobile\":\"" + phone + "\",\"type\":1}");
        post("/login/smscode", "{\"account\":\"" + phone + "\",\"passwd\":\"" + server().lastSmsCode(phone, 1) + "\"}");
        run.later(1100);
        run.click("wx_btn_pay_record");
        Dialog failed = run.dialog();
        assertTrue(failed instanceof PayRecordDialog);
        TextView state = failed.findViewById(run.top().getResources().getIdentifier("wx_tv_state", "id", run.top().getPackageName()));
        assertTrue(run.waitFor(() -> "网络异常，点击重试".contentEquals(state.getText()), 5000));
        assertTrue(state.isShown());
    }

    static String text(GameRun run, String view) {
        View v = run.view(view);
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
