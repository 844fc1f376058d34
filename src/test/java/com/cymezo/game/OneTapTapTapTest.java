package com.cymezo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.view.GenLoginAuthActivity;
import com.reyun.tracking.sdk.Tracking;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.moment.TapTapMoment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

import wx.game.sdk.plugin.SDKConfig;
import wx.game.sdk.plugin.SDKPlugin;
import wx.game.sdk.plugin.activity.MainLoginActivity;
import wx.game.sdk.plugin.cmic.CMICManager;
import wx.game.sdk.plugin.dao.DBUserHelper;
import wx.game.sdk.plugin.dao.UserDao;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.tap.PhoneBindTapTapActivity;
import wx.game.sdk.plugin.tap.TapTapActivity;
import wx.game.sdk.plugin.utils.PhoneUtil;

/**
 * J6 CMCC one-tap login, J7 TapTap login, and what the start reads (OAID, sub-channel, Reyun),
 * through the app as the manifest joins it, with the stand-ins of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTapTapTapTest {

    /** The start: the app, the privacy dialog agreed, SDKInit, doLogin with no one logged in. */
    private static GameRun startAndLogin() throws Exception {
        // A fresh install: no account kept by an earlier test of this JVM (the SDK's DAO outlives a test).
        UserDao users = UserDao.getInstance(RuntimeEnvironment.getApplication());
        for (UserInfo u : users.getAllUserInfo()) {
            users.removeUser(u.getUcId());
        }
        GameRun run = agreed();
        run.sdkInit();
        // Nor a login left unfinished or a user left logged in by one (the SDK's state is static).
        SDKPlugin.getInstance().setLoginIng(false);
        if (SDKPlugin.getInstance().isLogin()) {
            run.call("doLogout");
        }
        com.unity3d.player.UnityPlayer.messages.clear();
        run.call("doLogin");
        return run;
    }

    /** Starts the app, agrees the privacy dialog and grants the permissions it then asks for. */
    private static GameRun agreed() {
        GameRun run = GameRun.start();
        run.click("wx_btn_affirm");
        assertSame(run.activities.get(0).get(), run.top());
        assertNotNull(run.answerPermissions(true));
        return run;
    }

    private static String loginResult() throws Exception {
        return new JSONObject(GameRun.heard("OnLoginResult")).getString("result");
    }

    @Test
    public void cmccOneTapLogin() throws Exception {
        GameRun run = startAndLogin();
        assertTrue(run.waitFor(() -> run.top() instanceof GenLoginAuthActivity, 3000));
        GenLoginAuthActivity page = (GenLoginAuthActivity) run.top();
        assertEquals("138****8000", page.getNumberView().getText().toString());

        page.getCheckBox().performClick();
        page.getLoginButton().performClick();
        assertTrue(run.waitHeard("OnLoginResult"));
        assertEquals("1", loginResult());
        assertTrue(page.isFinishing());
        assertEquals("13800138000", SDKPlugin.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void cmccPageAfterATokenUsersPage() throws Exception {
        GameRun run = startAndLogin();
        assertTrue(run.waitFor(() -> run.top() instanceof GenLoginAuthActivity, 3000));
        int height = ((GenLoginAuthActivity) run.top()).getLoginButton().getLayoutParams().height;
        Activity game = run.activities.get(0).get();
        // a page for a stored one-tap user (its token login in place of the login button), then one without
        DBUserHelper.oneKeyLoginUserInfo = new UserInfo("100001", "13800138000", "t1", "13800138000");
        try {
            CMICManager.INSTANCE.displayLogin(game, false);
            run.idle();
            assertTrue(run.view("wx_btn_token_login").isShown());
            CMICManager.INSTANCE.displayLogin(game, true);
            run.idle();
            assertFalse(run.view("wx_btn_token_login").isShown());
            assertEquals(height, ((GenLoginAuthActivity) run.top()).getLoginButton().getLayoutParams().height);
        } finally {
            DBUserHelper.oneKeyLoginUserInfo = null;
        }
    }

    @Test
    public void cmccOtherNumberBackAgreementAndFailure() throws Exception {
        GameRun run = startAndLogin();
        assertTrue(run.waitFor(() -> run.top() instanceof GenLoginAuthActivity, 3000));
        GenLoginAuthActivity page = (GenLoginAuthActivity) run.top();
        // Login without the agreement ticked: only the hint.
        page.getLoginButton().performClick();
        run.idle();
        assertEquals("请同意下列协议", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // "Other number" goes to the main login page.
        run.click("wx_btn_other_mobile_login");
        assertTrue(page.isFinishing());
        assertTrue(run.top() instanceof MainLoginActivity);
        // Back there shows the one-tap page again; back on that page goes to the main login page.
        MainLoginActivity main = (MainLoginActivity) run.top();
        main.onBackPressed();
        run.idle();
        assertTrue(main.isFinishing());
        page = (GenLoginAuthActivity) run.top();
        page.onBackPressed();
        run.idle();
        assertTrue(run.top() instanceof MainLoginActivity);
        assertNull(GameRun.heard("OnLoginResult"));

        // The SIM's number can't be read while the page shows: the failure is told, the page stays.
        run.top().onBackPressed();
        run.idle();
        page = (GenLoginAuthActivity) run.top();
        int started = run.activities.size();
        // Android reports the page as its task's top activity (Robolectric's task list starts empty).
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(page, GenLoginAuthActivity.class);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        String phone = GenAuthnHelper.phoneNumber;
        try {
            GenAuthnHelper.phoneNumber = "";
            page.getCheckBox().performClick();
            page.getLoginButton().performClick();
            run.idle();
            assertEquals("授权失败:无法获取本机号码", ShadowToast.getTextOfLatestToast());
            assertEquals(page, run.top());
            assertEquals(started, run.activities.size());
            // No page could be shown at all: the main login page opens.
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
            page.onBackPressed();
            run.idle();
            run.top().onBackPressed();
            run.idle();
            assertTrue(run.top() instanceof MainLoginActivity);
        } finally {
            GenAuthnHelper.phoneNumber = phone;
        }
        assertFalse(SDKPlugin.getInstance().isLogin());
        assertNull(GameRun.heard("OnLoginResult"));
    }

    @Test
    public void tapTapLoginBindPhoneAndMoment() throws Exception {
        GameRun run = startAndLogin();
        run.waitFor(() -> run.top() instanceof GenLoginAuthActivity, 3000);
        run.click("wx_btn_other_mobile_login");
        assertEquals(View.VISIBLE, run.view("wx_rl_taptap").getVisibility());
        run.click("wx_btn_taptap");
        assertTrue(run.top() instanceof TapTapActivity);
        // The splash waits three seconds, then TapTap signs in; the server asks for a phone (10069).
        run.later(3000);
        assertTrue(run.waitFor(() -> run.top() instanceof PhoneBindTapTapActivity, 5000));
        String phone = "13900139007";
        run.type("wx_ed_phone", phone);
        run.click("wx_btn_get_code");
        run.type("wx_ed_code", GameRun.server().lastSmsCode(phone, 1));
        run.click("wx_btn_login");
        assertTrue(run.waitHeard("OnLoginResult"));
        assertEquals("1", loginResult());
        UserInfo user = SDKPlugin.getInstance().getUserInfo();
        assertEquals(UserInfo.LoginType.TAP_TAP_LOGIN.getIndex(), user.getLoginType());

        // Back in the game: it hears the user is a TapTap one and the unread notice count.
        TapTapMoment.noticeCount = 3;
        run.front();
        run.idle();
        assertEquals("1", GameRun.heard("CurUserIsTapTapChannel"));
        assertEquals("3", GameRun.heard("OnTapTapMomentSdkGetNoticeMsg"));
        int opened = TapTapMoment.openCount;
        run.call("OpenTapTapMoment");
        assertEquals(opened + 1, TapTapMoment.openCount);
    }

    @Test
    public void tapTapUserWithBindingSerializes() throws Exception {
        UserInfo user = UserInfo.newUserInfoWithData("{\"uid\":\"1\",\"account\":\"tap1\",\"token\":\"t\",\"logintype\":8,"
                + "\"bindaccountinfo\":[{\"bindaccount\":\"Tap玩家\",\"bindtype\":8}]}");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(user);
        UserInfo copy = (UserInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Tap玩家", copy.getBindInfoList().get(0).getBindAccount());
    }

    @Test
    public void tapTapCancelAndFail() throws Exception {
        GameRun run = startAndLogin();
        run.waitFor(() -> run.top() instanceof GenLoginAuthActivity, 3000);
        run.click("wx_btn_other_mobile_login");
        String[] toasts = {"TapTap 授权取消", "TapTap 授权失败请重试"};
        int[] results = {TapTapLogin.RESULT_CANCEL, TapTapLogin.RESULT_FAIL};
        for (int i = 0; i < results.length; i++) {
            TapTapLogin.nextResult = results[i];
            run.click("wx_btn_taptap");
            TapTapActivity splash = (TapTapActivity) run.top();
            run.later(3000);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(splash.isFinishing());
            assertTrue(run.top() instanceof MainLoginActivity);
        }
        // Back on the splash within its three seconds: no TapTap sign-in starts
        TapTapLogin.currentAccount = null;
        run.click("wx_btn_taptap");
        run.top().onBackPressed();
        run.later(3000);
        assertNull(TapTapLogin.currentAccount);
        assertTrue(run.top() instanceof MainLoginActivity);
        assertNull(GameRun.heard("OnLoginResult"));
        assertFalse(SDKPlugin.getInstance().isLogin());
    }

    @Test
    public void startReadsOaidChannelAndTrackingId() throws Exception {
        GameRun run = agreed();
        run.later(1000);
        assertFalse(PhoneUtil.oaid == null || PhoneUtil.oaid.isEmpty());
        assertNotEquals("000000000000000", PhoneUtil.oaid);
        // No sub-channel is written into this build: the configured (empty) ones stay.
        assertEquals("", SDKConfig.INSTANCE.getTeaChannel());
        assertEquals("", SDKConfig.INSTANCE.getGDTChannel());
        assertFalse(Tracking.getDeviceId().isEmpty());
        assertEquals(Tracking.getDeviceId(), SDKConfig.INSTANCE.getClient_info_trackIo_App_key());
    }
}
