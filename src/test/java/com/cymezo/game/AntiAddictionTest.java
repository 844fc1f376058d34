package com.cymezo.game;

import static com.cymezo.game.GameRun.server;
import static com.cymezo.game.GameRun.toast;
import static com.cymezo.game.UserCenterJobsTest.ADULT;
import static com.cymezo.game.UserCenterJobsTest.clickLater;
import static com.cymezo.game.UserCenterJobsTest.string;
import static com.cymezo.game.UserCenterJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import wx.game.sdk.plugin.SDKPlugin;
import wx.game.sdk.plugin.dialog.hint.MinorHintTimeDialog;
import wx.game.sdk.plugin.dialog.hint.RealNameGuideDialog;
import wx.game.sdk.plugin.dialog.user.NameVerifiedDialog;
import wx.game.sdk.plugin.dialog.user.UserCenterDialog;
import wx.game.sdk.plugin.duration.AntiAddictionSystem;
import wx.game.sdk.plugin.duration.ServerTimeTask;
import wx.game.sdk.plugin.duration.UserDurationHelper;

/** J11 anti-addiction with the server's forced real name. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {

    static final String MINOR = "110101201501011233";

    @Before
    public void forceRealName() {
        server().setRealNameAuth(3).setMinorMinutesPerDay(1);
    }

    @After
    public void reset() {
        server().setRealNameAuth(1).setMinorMinutesPerDay(90);
    }

    /** Start, SDKInit and a phone login up to the real-name guide, which holds the login back. */
    private static GameRun toGuide(String phone) throws Exception {
        GameRun run = UserCenterJobsTest.startAndInit();
        UserCenterJobsTest.submitPhoneLogin(run, phone);
        assertTrue(run.screen(), run.waitFor(() -> { // the guide comes 0.5 s after the login
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return run.dialog() instanceof RealNameGuideDialog;
        }, 8000));
        assertNull(GameRun.heard("OnLoginResult"));
        return run;
    }

    private static void verify(GameRun run, String name, String no) {
        ShadowToast.reset();
        run.type("wx_ed_name", name);
        run.type("wx_ed_id", no);
        clickLater(run, "wx_btn_affirm");
    }

    private static Object staticField(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void minorJob() throws Exception {
        GameRun run = toGuide(GameRun.newPhone("139"));
        run.dialog().onBackPressed(); // Back is blocked
        run.idle();
        assertTrue(run.dialog() instanceof RealNameGuideDialog);

        // a malformed citizen number: too short is refused on the spot, a wrong check digit by the server
        verify(run, "李四", "11010120150101");
        assertEquals(string(run, "wx_id_input_error_hint"), toast());
        verify(run, "李四", "110101201501011234");
        assertTrue(run.waitFor(() -> String.valueOf(toast()).startsWith("身份证号码格式错误"), 5000));
        assertTrue(run.dialog() instanceof RealNameGuideDialog);
        assertNull(GameRun.heard("OnLoginResult"));

        // a minor: the game hears the login, the hint tells the minutes left (server: 1 a day)
        verify(run, "李四", MINOR);
        assertTrue(run.waitHeard("OnLoginResult"));
        assertTrue(SDKPlugin.getInstance().isLogin());
        assertTrue(run.screen(), run.dialog() instanceof MinorHintTimeDialog);
        assertTrue(text(run, "wx_tv_alert_msg").contains("1"));
        run.dialog().onBackPressed(); // cannot be backed out of
        assertTrue(run.dialog() instanceof MinorHintTimeDialog);
        run.click("wx_tv_affirm");

        // the minute play-time sync runs for the minor; at the server's 10062 the hint and the logout
        assertNotNull(staticField(UserDurationHelper.class, "mTimer"));
        new UserDurationHelper.UserTimerTask(SDKPlugin.getInstance().getUserInfo()).run(); // the timer's minute
        assertTrue(run.waitHeard("OnLogoutResult"));
        assertTrue(toast(), toast().contains("0"));
        assertFalse(SDKPlugin.getInstance().isLogin());
        assertNull(staticField(UserDurationHelper.class, "mTimer")); // the sync ends with the logout
        assertTrue(server().calls().stream().anyMatch(c -> c.startsWith("/web_proxy/syn/gametime") || c.startsWith("/syn/gametime")));
    }

    @Test
    public void adultAgainstMinor() throws Exception {
        String phone = GameRun.newPhone("139");
        GameRun run = toGuide(phone);
        verify(run, "张三", ADULT);
        assertTrue(run.waitHeard("OnLoginResult"));
        run.later(2500);
        assertFalse(run.screen(), run.dialog() instanceof MinorHintTimeDialog);
        // no play-time sync for an adult
        assertNull(staticField(UserDurationHelper.class, "mTimer"));
        // the user centre now offers the verified real name
        run.call("OpenUserCenter");
        assertTrue(run.screen(), run.dialog() instanceof UserCenterDialog);
        assertTrue(run.view("wx_btn_real_name").isShown());
        run.click("wx_btn_real_name");
        assertTrue(run.screen(), run.dialog() instanceof NameVerifiedDialog);
        run.dialog().dismiss();
        run.dialog().dismiss();
        run.idle();

        // online and offline reports on resume and pause, once 4.5 minutes have been counted,
        // for a user the server knows verified (pi comes with the next login)
        run.call("doLogout");
        assertTrue(run.waitHeard("OnLogoutResult"));
        UserCenterJobsTest.phoneLogin(run, phone);
        assertTrue(ServerTimeTask.INSTANCE.getServerInitTime() > 0); // server time from init
        Field counted = AntiAddictionSystem.class.getDeclaredField("uploadInterval");
        counted.setAccessible(true);
        int before = server().calls().size();
        run.activities.get(0).pause();
        run.activities.get(0).resume();
        run.idle();
        assertFalse(loginout(server().calls().subList(before, server().calls().size())));
        counted.setLong(null, 5 * 60 * 1000L);
        run.activities.get(0).pause();
        assertTrue(run.waitFor(() -> server().calls().stream().skip(before).anyMatch(c -> c.contains("loginout") && c.contains("\"bt\":0")), 5000));
        counted.setLong(null, 5 * 60 * 1000L);
        run.activities.get(0).resume();
        assertTrue(run.waitFor(() -> server().calls().stream().skip(before).anyMatch(c -> c.contains("loginout") && c.contains("\"bt\":1")), 5000));
    }

    private static boolean loginout(List<String> calls) {
        return calls.stream().anyMatch(c -> c.contains("loginout"));
    }
}
