/*
 * Drives the game's login flows end to end under Robolectric. Most tests start the app through
 * GameRun, agree the privacy dialog, run SDK init, then click through the SDK's login, register,
 * picker and password screens. Each then checks what the game heard over the Unity message channel
 * (OnLoginResult and OnLogoutResult JSON carrying action and result) against the SDK's current
 * UserInfo and the test server's recorded calls. The private helpers chain in order: startAndInit,
 * then openLogin, register or phoneLogin, with logout between users. Static state is shared, so
 * UnityPlayer.messages and the SDK's login guard are cleared before awaited calls. The remaining
 * tests call InputCheckHelper and UserDao directly.
 */
package com.cymezo.game;

import static com.cymezo.game.GameRun.server;
import static com.cymezo.game.GameRun.setStatic;
import static com.cymezo.game.GameRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Random;

import wx.game.sdk.plugin.SDKPlugin;
import wx.game.sdk.plugin.activity.AccountLoginActivity;
import wx.game.sdk.plugin.activity.FindPwdActivity;
import wx.game.sdk.plugin.activity.MainLoginActivity;
import wx.game.sdk.plugin.activity.RegisterActivity;
import wx.game.sdk.plugin.activity.SelfHelpBackActivity;
import wx.game.sdk.plugin.controller.InputCheckHelper;
import wx.game.sdk.plugin.dao.UserDao;
import wx.game.sdk.plugin.dialog.hint.AutoLoginDialog;
import wx.game.sdk.plugin.dialog.hint.TokenFailureDialog;
import wx.game.sdk.plugin.dialog.hint.WelcomeDialog;
import wx.game.sdk.plugin.dialog.user.AgreementDialog;
import wx.game.sdk.plugin.dialog.user.BindPhoneDialog;
import wx.game.sdk.plugin.dialog.user.HintBindPhoneDialog;
import wx.game.sdk.plugin.dialog.user.PolicyDialog;
import wx.game.sdk.plugin.dialog.user.UserSelectorPopupWindow;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.utils.ResourceUtil;
import wx.game.sdk.server.SdkServer;

/** J5 login jobs: Common.doLogin ... SDK login screens ... OnLoginResult / OnLogoutResult. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * One generator feeds both name suffixes and stored-user ids, so values differ from run to
     * run.
     */
    private static final Random RANDOM = new Random();
    /**
     * inputCheckRules shows this password passes checkNewPwd, so register accepts it; PWD + "b"
     * and PWD + "x" are used where a second password is needed.
     */
    private static final String PWD = "Tq7mkw25";

    /**
     * Builds "u" plus the low part of nanoTime in base 36 plus 0..99; e.g. nanoTime % 100000000 =
     * 12345678 gives "7clzi", and with 42 the name is "u7clzi42", so names from earlier tests do
     * not collide on the server.
     */
    private static String newName() {
        return "u" + Long.toString(System.nanoTime() % 100000000L, 36) + RANDOM.nextInt(100);
    }

    /**
     * Holds the SIM number between noSim and sim, since GenAuthnHelper.phoneNumber is static and
     * outlives a test.
     */
    private static String simPhone;

    /** A device whose SIM number can't be read: no one-tap login, the SDK's own login screens. */
    @Before
    public void noSim() {
        // Saved first so sim() can restore it; otherwise later tests in the same JVM would also
        // see a device without a readable number.
        simPhone = GenAuthnHelper.phoneNumber;
        GenAuthnHelper.phoneNumber = "";
    }

    @After
    public void sim() {
        // Restores the number saved in noSim.
        GenAuthnHelper.phoneNumber = simPhone;
    }

    /** Start, agree the privacy dialog and grant the permissions (the SDK's init request), SDKInit. */
    private static GameRun startAndInit() throws Exception {
        GameRun run = GameRun.freshStart();
        // The count is read before the click, so the wait below is for a new init and not one left
        // from an earlier start.
        long inits = GameRun.initCalls();
        run.click("wx_btn_affirm");
        run.answerPermissions(true);
        // Fails the test if init has not run within 8 s of granting the permissions.
        assertTrue(run.waitFor(() -> GameRun.initCalls() > inits, 8000));
        run.idle();
        // Drops start-up messages so later waitHeard calls see only answers to this test's calls.
        UnityPlayer.messages.clear();
        run.sdkInit();
        return run;
    }

    /** A Common login call; the SDK's one-second guard against a second call is cleared first. */
    private static void callLogin(GameRun run, String method) throws Exception {
        // Other tests instead wait 1100 ms with run.later to get past the same one-second guard.
        GameRun.clearLoginGuard();
        // Cleared so waitHeard and heard see only this call's answer.
        UnityPlayer.messages.clear();
        run.call(method);
    }

    /** doLogin up to MainLoginActivity; a stored signed-in user is changed away first. */
    private static void openLogin(GameRun run) throws Exception {
        callLogin(run, "doLogin");
        // A stored online user makes doLogin show AutoLoginDialog, which would log in by token
        // after about 2 s; "change" stops that, the game hears a logout, and the second doLogin
        // reaches the login screens.
        if (run.dialog() instanceof AutoLoginDialog) {
            run.click("wx_tv_change");
            assertTrue(run.waitHeard("OnLogoutResult"));
            callLogin(run, "doLogin");
        }
        // run.screen() is passed as the failure message, describing the current screen state.
        assertTrue(run.screen(), run.waitFor(() -> run.top() instanceof MainLoginActivity, 5000));
    }

    /**
     * Without this tick the login and register buttons only toast wx_please_read_user_policy, as
     * phoneSmsLoginJob shows.
     */
    private static void agree(GameRun run) {
        ((CheckBox) run.view("wx_cb_agreement")).setChecked(true);
    }

    /**
     * Waits for the message, then parses the last heard OnLoginResult payload.
     */
    private static JSONObject loginResult(GameRun run) throws Exception {
        assertTrue(run.screen(), run.waitHeard("OnLoginResult"));
        return new JSONObject(GameRun.heard("OnLoginResult"));
    }

    /** The game heard a successful login of this server user. */
    private static void assertLoggedIn(GameRun run, String account) throws Exception {
        JSONObject r = loginResult(run);
        // Action "1" marks a login answer and result "1" a success; logout answers use action "2".
        assertEquals("1", r.getString("action"));
        assertEquals("1", r.getString("result"));
        UserInfo u = SDKPlugin.getInstance().getUserInfo();
        assertEquals(account, u.getUsername());
        // The game must get the same openID and token the SDK holds for the user.
        assertEquals(u.getUcId(), r.getString("openID"));
        assertEquals(u.getToken(), r.getString("token"));
        assertFalse(u.getToken().isEmpty());
    }

    private static void phoneLogin(GameRun run, String phone) throws Exception {
        openLogin(run);
        run.submitSmsLogin(phone);
        assertLoggedIn(run, phone);
        // 2.5 s lets the two-second welcome banner go before the next step looks at dialogs.
        run.later(2500);
    }

    /** doLogin, account login, register: the new user is logged in (a phone-less user: the bind hint shows). */
    private static void register(GameRun run, String name, String pwd) throws Exception {
        openLogin(run);
        run.click("wx_tv_other_login");
        assertTrue(run.screen(), run.top() instanceof AccountLoginActivity);
        run.click("wx_tv_register");
        assertTrue(run.screen(), run.top() instanceof RegisterActivity);
        run.type("wx_ed_username", name);
        run.type("wx_ed_pwd", pwd);
        agree(run);
        run.click("wx_btn_register");
        assertLoggedIn(run, name);
        // After the banner goes, a user without a phone sees HintBindPhoneDialog, which
        // registerJob and the bind steps rely on.
        run.later(2500);
    }

    private static void logout(GameRun run) throws Exception {
        // Cleared so the awaited OnLogoutResult belongs to this doLogout.
        UnityPlayer.messages.clear();
        run.call("doLogout");
        assertTrue(run.waitHeard("OnLogoutResult"));
        JSONObject r = new JSONObject(GameRun.heard("OnLogoutResult"));
        assertEquals("2", r.getString("action"));
        assertEquals("1", r.getString("result"));
        assertFalse(SDKPlugin.getInstance().isLogin());
    }

    private static String str(String name) {
        // Expected toasts are compared with resource text looked up by name, not with literal
        // strings.
        return ResourceUtil.getString(name);
    }

    /** Row i of the stored-user picker of the top screen. */
    private static View pickerRow(GameRun run, int i) {
        // The row comes from the adapter's getView with no view to reuse, so each call inflates a
        // fresh row; callers call it again after the list changes.
        UserSelectorPopupWindow w = ((AccountLoginActivity) run.top()).accountWindow;
        ListView list = (ListView) w.getContentView().findViewById(
                run.top().getResources().getIdentifier("wx_lv_account", "id", run.top().getPackageName()));
        return w.lvAdapter.getView(i, null, list);
    }

    private static View child(View row, String name) {
        // View ids are resolved by name at run time, like the names passed to run.click and
        // run.view.
        return row.findViewById(row.getResources().getIdentifier(name, "id", row.getContext().getPackageName()));
    }

    private static List<UserInfo> stored(GameRun run) {
        // As userStoreKeepsUsersAcrossStarts shows, the list puts the current user first and the
        // rest by login time.
        return UserDao.getInstance(run.top()).getAllUserInfo(true);
    }

    @Test
    public void phoneSmsLoginJob() throws Exception {
        GameRun run = startAndInit();
        openLogin(run);
        // the agreement and policy dialogs; without the agreement box ticked no login is tried
        run.click("wx_tv_agreement");
        assertTrue(run.screen(), run.dialog() instanceof AgreementDialog);
        run.dialog().dismiss();
        run.click("wx_tv_policy");
        assertTrue(run.screen(), run.dialog() instanceof PolicyDialog);
        run.dialog().dismiss();
        run.idle();
        // A number from GameRun.newPhone with the 137 prefix, so this login creates its own phone
        // user.
        String phone = GameRun.newPhone("137");
        run.type("wx_ed_phone", phone);
        run.click("wx_btn_get_code");
        // The second argument matches the screen's code request; 2 is used for finding the
        // password and 3 for binding a phone.
        assertTrue(run.waitFor(() -> server().lastSmsCode(phone, 1) != null, 5000));
        run.type("wx_ed_code", server().lastSmsCode(phone, 1));
        run.click("wx_btn_login");
        // With the box unticked the click only toasts, and the game hears no login result.
        assertEquals(str("wx_please_read_user_policy"), toast());
        assertNull(GameRun.heard("OnLoginResult"));
        agree(run);
        // The SDK refuses a second click within one second, so 1.1 s passes before trying again.
        run.later(1100);
        run.click("wx_btn_login");
        assertLoggedIn(run, phone);
        assertEquals(phone, SDKPlugin.getInstance().getUserInfo().getMobile());
        // the welcome banner names the user and goes after 2 s; a user with a phone gets no bind hint
        assertTrue(run.screen(), run.dialog() instanceof WelcomeDialog);
        assertEquals(phone, ((TextView) run.view("wx_tv_username")).getText().toString());
        run.later(2500);
        assertNull(run.screen(), run.dialog());
        // Passes only when the top screen is no longer MainLoginActivity, i.e. the login screen
        // has closed.
        assertNull(run.screen(), run.top() instanceof MainLoginActivity ? run.top() : null);
    }

    @Test
    public void accountLoginWithStoredUserPickerJob() throws Exception {
        GameRun run = startAndInit();
        String a = newName();
        String b = newName();
        // a then b are registered and each logged out, so the store holds both with b as the
        // latest.
        register(run, a, PWD);
        logout(run);
        register(run, b, PWD + "b");
        logout(run);
        openLogin(run);
        run.click("wx_tv_other_login");
        assertTrue(run.screen(), run.top() instanceof AccountLoginActivity);
        // the latest stored user is filled in; the picker lists the stored users, latest first
        assertEquals(b, ((TextView) run.view("wx_ed_username")).getText().toString());
        assertEquals(PWD + "b", ((TextView) run.view("wx_ed_pwd")).getText().toString());
        run.click("wx_iv_select");
        // Row 0 is b, the latest; row 1 is a.
        View row1 = pickerRow(run, 1);
        assertEquals(a, ((TextView) child(row1, "wx_tv_account")).getText().toString());
        // The delete icon is hidden on row 0, the row of b, whose name fills the fields.
        assertEquals(View.GONE, child(pickerRow(run, 0), "wx_iv_delete").getVisibility());
        // pick a
        child(row1, "wx_rl_container").performClick();
        run.idle();
        assertEquals(a, ((TextView) run.view("wx_ed_username")).getText().toString());
        assertEquals(PWD, ((TextView) run.view("wx_ed_pwd")).getText().toString());
        // delete a with the hint dialog: gone from the store and from the fields
        child(pickerRow(run, 1), "wx_iv_delete").performClick();
        run.idle();
        assertTrue(run.screen(), run.dialog() instanceof UserSelectorPopupWindow.HintDeleteUserDialog);
        run.click("wx_tv_affirm");
        // a was the user in the fields, so deleting it clears the name.
        assertEquals("", ((TextView) run.view("wx_ed_username")).getText().toString());
        for (UserInfo u : stored(run)) assertFalse(a.equals(u.getUsername()));
        // pick b and log in
        child(pickerRow(run, 0), "wx_rl_container").performClick();
        run.idle();
        agree(run);
        run.click("wx_btn_login");
        assertLoggedIn(run, b);
    }

    @Test
    public void registerJob() throws Exception {
        GameRun run = startAndInit();
        String name = newName();
        register(run, name, PWD);
        // The server recorded a register request whose text contains the new name.
        assertTrue(server().calls().stream().anyMatch(c -> c.startsWith("/web_proxy/register/account") && c.contains(name)));
        // the store keeps the new user with the password typed
        UserInfo first = stored(run).get(0);
        assertEquals(name, first.getUsername());
        assertEquals(PWD, first.getPassword());
        // no phone: the bind hint follows the welcome banner
        assertTrue(run.screen(), run.dialog() instanceof HintBindPhoneDialog);
        // once the server takes each ad data upload, Baidu and Kwai hear of the new user
        assertTrue(run.waitFor(() -> com.kwai.monitor.log.TurboAgent.events.contains("register")
                && com.baidu.mobads.action.BaiduAction.events.stream()
                        .anyMatch(e -> e.startsWith("REGISTER") && e.contains(name)), 5000));
    }

    @Test
    public void selfHelpFindPasswordAndServiceJob() throws Exception {
        GameRun run = startAndInit();
        String phone = GameRun.newPhone("137");
        phoneLogin(run, phone);
        logout(run);
        openLogin(run);
        run.click("wx_tv_other_login");
        // customer service opens the service page outside the app
        run.click("wx_tv_find_pwd");
        assertTrue(run.screen(), run.top() instanceof SelfHelpBackActivity);
        // run.outside gathers intents sent outside the app; it is cleared so only the service
        // click is counted.
        run.outside.clear();
        run.click("wx_btn_services");
        assertEquals(1, run.outside.size());
        assertEquals(Intent.ACTION_VIEW, run.outside.get(0).getAction());
        // Opening the service page also closes the self-help screen, leaving account login on top.
        assertTrue(run.screen(), run.top() instanceof AccountLoginActivity);
        // find the password: SMS code, new password, back to account login with the name filled in
        run.later(1100);
        // The first click opens the self-help screen from account login; the second hits the
        // same-named link on that screen and opens FindPwdActivity.
        run.click("wx_tv_find_pwd");
        run.click("wx_tv_find_pwd");
        assertTrue(run.screen(), run.top() instanceof FindPwdActivity);
        // The find-password screen starts with the name that account login showed, here the phone
        // user stored by phoneLogin.
        assertEquals(phone, ((TextView) run.view("wx_ed_username")).getText().toString());
        run.type("wx_ed_phone", phone);
        run.click("wx_btn_get_code");
        assertTrue(run.waitFor(() -> server().lastSmsCode(phone, 2) != null, 5000));
        run.type("wx_ed_code", server().lastSmsCode(phone, 2));
        run.type("wx_ed_pwd", PWD);
        run.click("wx_btn_affirm");
        // A successful reset returns to account login with the name and the new password filled
        // in.
        assertTrue(run.screen(), run.waitFor(() -> run.top() instanceof AccountLoginActivity, 5000));
        assertEquals(phone, ((TextView) run.view("wx_ed_username")).getText().toString());
        assertEquals(PWD, ((TextView) run.view("wx_ed_pwd")).getText().toString());
        agree(run);
        run.click("wx_btn_login");
        assertLoggedIn(run, phone);
    }

    @Test
    public void nextStartWithStoredUserJob() throws Exception {
        GameRun run = startAndInit();
        String name = newName();
        register(run, name, PWD);
        assertTrue(run.screen(), run.dialog() instanceof HintBindPhoneDialog);
        // Dismisses the bind hint; the later check at 328 expects it not to come back today.
        run.click("wx_btn_unbind"); // no hint today
        logout(run);
        // the stored user logs in by token after 2 s
        callLogin(run, "doLogin");
        // After doLogout the stored user still qualifies for token login, so doLogin shows
        // AutoLoginDialog.
        assertTrue(run.screen(), run.dialog() instanceof AutoLoginDialog);
        assertEquals(name, ((TextView) run.view("wx_tv_account")).getText().toString());
        // 2.1 s is past the dialog's two-second delay, after which the token login runs.
        run.later(2100);
        assertLoggedIn(run, name);
        // Confirms the login used the token endpoint rather than a password.
        assertTrue(server().calls().stream().anyMatch(c -> c.startsWith("/web_proxy/login/token")));
        run.later(2500); // welcome gone, and no bind hint again today
        assertNull(run.screen(), run.dialog());
        // "change": the game hears the logout; the next doLogin shows the login screens
        logout(run);
        callLogin(run, "doLogin");
        run.click("wx_tv_change");
        assertTrue(run.waitHeard("OnLogoutResult"));
        // Waiting past the two seconds shows no login follows once "change" is clicked.
        run.later(2100);
        assertNull(GameRun.heard("OnLoginResult"));
        callLogin(run, "doLogin");
        // "change" left no online stored user, so doLogin opens the login screen with no dialog.
        assertTrue(run.screen(), run.top() instanceof MainLoginActivity);
        assertNull(run.screen(), run.dialog());
    }

    @Test
    public void logoutAndTokenFailureJob() throws Exception {
        GameRun run = startAndInit();
        String phone = GameRun.newPhone("137");
        phoneLogin(run, phone);
        logout(run);
        // switch account: another user logs in and the game hears it; then it is signed in
        // elsewhere, and the next server call (binding a phone from the hint) answers 10013
        String name = newName();
        register(run, name, PWD);
        // Gives the account a new server token, making the one the app holds stale before the next
        // server call.
        signInElsewhere(name, PWD);
        run.click("wx_btn_bind");
        assertTrue(run.screen(), run.dialog() instanceof BindPhoneDialog);
        // The bind dialog's view is kept because run.dialog() returns the progress dialogs while
        // they show.
        View bind = run.dialog().getWindow().getDecorView(); // stays while the progress dialogs come and go
        String phone2 = GameRun.newPhone("137");
        ((TextView) child(bind, "wx_ed_phone")).setText(phone2);
        child(bind, "wx_btn_get_code").performClick();
        assertTrue(run.waitFor(() -> server().lastSmsCode(phone2, 3) != null, 5000));
        ((TextView) child(bind, "wx_ed_code")).setText(server().lastSmsCode(phone2, 3));
        // Cleared so the awaited OnLogoutResult is the one caused by the token failure.
        UnityPlayer.messages.clear();
        child(bind, "wx_btn_bind").performClick();
        // The stale token makes the server reject the bind; TokenFailureDialog shows, and its
        // affirm logs the user out.
        assertTrue(run.screen(), run.waitFor(() -> run.dialog() instanceof TokenFailureDialog, 5000));
        run.click("wx_tv_affirm");
        assertTrue(run.waitHeard("OnLogoutResult"));
        assertFalse(SDKPlugin.getInstance().isLogin());
        // the stored user is offline: the next doLogin goes to the login screens
        callLogin(run, "doLogin");
        assertTrue(run.screen(), run.top() instanceof MainLoginActivity);
    }

    /** Another device logs the account in, which gives it a new token on the server. */
    private static void signInElsewhere(String account, String pwd) throws Exception {
        // Seconds since the epoch; the sign is the MD5 hex of packageid, timestamp and key joined
        // in that order.
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        // Posts straight to the server's account login, as another device would, without going
        // through the app.
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/web_proxy/login/account").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("packageid", SdkServer.DEFAULT_PACKAGE_ID);
        c.setRequestProperty("timestamp", ts);
        c.setRequestProperty("sign", md5("packageid=" + SdkServer.DEFAULT_PACKAGE_ID + "&timestamp=" + ts
                + "&key=" + SdkServer.DEFAULT_PACKAGE_KEY));
        try (OutputStream out = c.getOutputStream()) {
            // The body carries the account name and the MD5 hex of the password, not the password
            // itself.
            out.write(new JSONObject().put("account", account).put("passwd", md5(pwd)).toString()
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Code 0 means the server accepted the login; any other code fails the test.
        assertEquals(0, new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("code"));
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as positive, and %032x pads back leading
        // zeros; a digest starting with byte 0x0a would otherwise print 31 digits.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void failureCancelAndOtherLoginCalls() throws Exception {
        GameRun run = startAndInit();
        // QQ, WeChat and visitor all reach the one SDK login; a second call while it runs is refused
        callLogin(run, "doLoginQQ");
        assertTrue(run.screen(), run.top() instanceof MainLoginActivity);
        // Counts screens started so far, to tell whether later calls open a new one.
        int screens = run.activities.size();
        run.later(1100);
        // Even past the one-second guard, this call is refused with the "logging in" toast while
        // the login screen is open, and no screen starts.
        run.call("doLoginWeChat");
        assertEquals(str("wx_is_loginIng"), toast());
        assertEquals(screens, run.activities.size());
        run.later(1100);
        run.call("doLoginVisitor");
        // doLoginVisitor does start one more MainLoginActivity.
        assertEquals(screens + 1, run.activities.size());
        assertTrue(run.top() instanceof MainLoginActivity);
        // a wrong password: the server's answer shows, the game hears nothing
        run.click("wx_tv_other_login");
        run.type("wx_ed_username", newName());
        run.type("wx_ed_pwd", PWD);
        agree(run);
        run.click("wx_btn_login");
        // A wrong password shows the server's message ending in its error code in brackets, and no
        // login result goes to the game.
        assertTrue(run.waitFor(() -> toast() != null && toast().endsWith("[10002]"), 5000));
        assertNull(GameRun.heard("OnLoginResult"));
        // failure and cancel as the SDK sends them: action 1, result 0
        SDKPlugin.getInstance().getCallback().onLoginFailure("x");
        run.idle();
        JSONObject r = loginResult(run);
        assertEquals("1", r.getString("action"));
        assertEquals("0", r.getString("result"));
        // Cleared so the cancel answer is read fresh and not the failure's.
        UnityPlayer.messages.clear();
        SDKPlugin.getInstance().getCallback().onLoginCancel();
        run.idle();
        assertEquals("0", loginResult(run).getString("result"));
    }

    @Test
    public void inputCheckRules() throws Exception {
        // Only a start, no init: InputCheckHelper needs a context and the word list asset.
        GameRun run = GameRun.freshStart(); // reads assets/pwd_word.txt
        android.content.Context c = run.top();
        // Each pair is a rejected password and the toast it gives: empty, 7 and 21 characters,
        // digits only, letters only, and one from the word list.
        String[][] newPwd = {
                {"", "wx_pwd_is_no_empty"}, {"Tq7mkw2", "wx_pwd_len_hint"}, {"Tq7mkw25Tq7mkw25Tq7mk", "wx_pwd_len_hint"},
                {"12345678", "wx_pwd_len_hint"}, {"abcdefgh", "wx_pwd_len_hint"}, {"abc12345", "wx_hint_pwd_is_easy"}};
        for (String[] p : newPwd) {
            assertFalse(p[0], InputCheckHelper.checkNewPwd(c, p[0]));
            // The toast must match, so each password is rejected for the reason named.
            assertEquals(p[0], str(p[1]), toast());
        }
        assertTrue(InputCheckHelper.checkNewPwd(c, PWD));
        // 8 and 20 characters of letters and digits both pass, bounding the accepted length
        // between the 7 and 21 rejected above.
        assertTrue(InputCheckHelper.checkNewPwd(c, "Tq7mkw25Tq7mkw25Tq7m"));
        // Registering with a name equal to the password is refused.
        assertFalse(InputCheckHelper.checkAccountRegister(c, PWD, PWD));
        assertEquals(str("wx_username_pwd_not_be_same"), toast());
        assertTrue(InputCheckHelper.checkAccountRegister(c, "tq7user", PWD));
        assertFalse(InputCheckHelper.checkFindPwd(c, "13800138000", "123456", PWD, PWD));
        assertFalse(InputCheckHelper.checkPhone(c, "1380013800a"));
        assertFalse(InputCheckHelper.checkPhoneAction(c, "13800138000", ""));
        assertEquals(str("wx_code_is_not_empty"), toast());
        // A one-character name fails, a 14-digit id fails with the id toast, and the 18-digit id
        // with a two-character name passes.
        assertFalse(InputCheckHelper.checkRealName(c, "张", "110101199003071233"));
        assertFalse(InputCheckHelper.checkRealName(c, "张三", "11010119900307"));
        assertEquals(str("wx_id_input_error_hint"), toast());
        assertTrue(InputCheckHelper.checkRealName(c, "张三", "110101199003071233"));
    }

    @Test
    public void userStoreKeepsUsersAcrossStarts() throws Exception {
        GameRun run = GameRun.freshStart();
        // Uses the store directly, without the login screens.
        UserDao dao = UserDao.getInstance(run.top());
        String a = newName();
        String b = newName();
        // Token and mobile are read back below through getToken and getMobile.
        UserInfo ua = new UserInfo("9" + RANDOM.nextInt(1000000), a, "tok-a", "");
        // Login times in the future put these two ahead of users left by earlier tests in this
        // JVM.
        ua.setLoginTimestamp(System.currentTimeMillis() + 100000L);
        UserInfo ub = new UserInfo("8" + RANDOM.nextInt(1000000), b, "tok-b", "13700000000");
        ub.setLoginTimestamp(System.currentTimeMillis() + 200000L);
        // a is stored with a password, b without one.
        dao.insertUser(ua, PWD);
        dao.insertUser(ub, "");
        // a new start opens the store afresh: the current user first, the others by login time
        setStatic(UserDao.class, "sInstance", null);
        dao = UserDao.getInstance(run.top());
        List<UserInfo> users = dao.getAllUserInfo(true);
        assertEquals(b, users.get(0).getUsername());
        // b, inserted last, is the current user with status 1; a drops to 0.
        assertEquals(1, users.get(0).getStatus());
        assertEquals("tok-b", users.get(0).getToken());
        assertEquals("13700000000", users.get(0).getMobile());
        assertEquals(a, users.get(1).getUsername());
        assertEquals(0, users.get(1).getStatus());
        assertEquals(PWD, dao.getPwdByUid(ua.getUcId()));
        dao.updatePwdByName(a, PWD + "x");
        assertEquals(PWD + "x", dao.getPwdByUid(ua.getUcId()));
        // Taking b offline sets its status to 0, but it stays first by its later login time.
        dao.userOffline(ub.getUcId());
        assertEquals(0, dao.getAllUserInfo(true).get(0).getStatus());
        assertTrue(dao.removeUser(ua.getUcId()));
        for (UserInfo u : dao.getAllUserInfo(true)) assertFalse(a.equals(u.getUsername()));
    }

    @Test
    public void thirdPartyUsersAllGoOffline() throws Exception {
        GameRun run = GameRun.freshStart();
        UserDao dao = UserDao.getInstance(run.top());
        // Two users with the TapTap login type are saved online, each with status 1.
        for (int i = 0; i < 2; i++) { // two TapTap users kept online, as restored from the public store
            UserInfo u = new UserInfo("7" + RANDOM.nextInt(1000000), newName(), "", "");
            u.setLoginType(UserInfo.LoginType.TAP_TAP_LOGIN.getIndex());
            u.setStatus(1);
            // Adding i gives the two users different login times.
            u.setLoginTimestamp(System.currentTimeMillis() + i);
            dao.copyPublicDBToData(u);
        }
        dao.setThirdUserOffline();
        int third = 0;
        for (UserInfo u : dao.getAllUserInfo(true)) {
            // Types up to 6 are skipped, so only third-party users such as these two are counted.
            if (u.getLoginType() <= 6) continue;
            third++;
            assertEquals(u.getUsername(), 0, u.getStatus());
        }
        // At least two, since third-party users from earlier tests may also be in the store.
        assertTrue(third >= 2);
    }

    @Test
    public void loginLogsNoToken() throws Exception {
        GameRun run = startAndInit();
        // Cleared so only logs from this login are checked.
        org.robolectric.shadows.ShadowLog.clear();
        phoneLogin(run, GameRun.newPhone("137"));
        String token = SDKPlugin.getInstance().getUserInfo().getToken();
        int users = 0;
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            // Only messages with a UserInfo string are checked, and none may contain the live
            // token.
            if (item.msg == null || !item.msg.contains("UserInfo{")) continue;
            users++;
            assertFalse(item.msg, item.msg.contains(token));
        }
        // At least one such message must exist, so the check cannot pass with nothing inspected.
        assertTrue(users > 0);
    }

    @Test
    public void screensEmptyFieldChecks() throws Exception {
        GameRun run = startAndInit();
        openLogin(run);
        agree(run);
        // A phone with a letter fails before any code request is sent.
        run.type("wx_ed_phone", "1380013800a");
        run.click("wx_btn_get_code");
        assertEquals(str("wx_phone_input_error_hint"), toast());
        run.type("wx_ed_phone", GameRun.newPhone("137"));
        run.click("wx_btn_login");
        assertEquals(str("wx_code_is_not_empty"), toast());
        run.click("wx_tv_other_login");
        // Empty name gives its toast first; with a name and no password the password toast
        // follows.
        run.type("wx_ed_username", "");
        agree(run);
        run.click("wx_btn_login");
        assertEquals(str("wx_username_is_no_empty"), toast());
        run.type("wx_ed_username", newName());
        // Each further click is spaced 1.1 s apart to get past the one-second guard.
        run.later(1100);
        run.click("wx_btn_login");
        assertEquals(str("wx_pwd_is_no_empty"), toast());
        run.click("wx_tv_register");
        agree(run);
        run.type("wx_ed_username", "abc12345");
        run.type("wx_ed_pwd", "abc12345");
        run.click("wx_btn_register");
        assertEquals(str("wx_hint_pwd_is_easy"), toast());
        run.type("wx_ed_pwd", "Tq7");
        run.later(1100);
        run.click("wx_btn_register");
        assertEquals(str("wx_pwd_len_hint"), toast());
        run.type("wx_ed_username", PWD);
        run.type("wx_ed_pwd", PWD);
        run.later(1100);
        run.click("wx_btn_register");
        assertEquals(str("wx_username_pwd_not_be_same"), toast());
        // Closing the register screen returns to account login.
        run.top().finish();
        // As in the self-help test, two clicks reach FindPwdActivity through the self-help screen.
        run.click("wx_tv_find_pwd");
        run.click("wx_tv_find_pwd");
        assertTrue(run.screen(), run.top() instanceof FindPwdActivity);
        run.type("wx_ed_username", "");
        run.click("wx_btn_get_code");
        assertEquals(str("wx_username_is_no_empty"), toast());
        // None of these invalid inputs, including the "abc12345" entries, reached the server.
        assertFalse(server().calls().stream().anyMatch(c -> c.contains("abc12345")));
    }
}
