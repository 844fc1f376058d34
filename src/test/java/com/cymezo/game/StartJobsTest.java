package com.cymezo.game;

import static com.cymezo.game.GameRun.heardCount;
import static com.cymezo.game.GameRun.initCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.draralia.utils.DeviceInfo;
import com.wx.sdk.common.BaseWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;

import wx.game.sdk.plugin.SDKPlugin;
import wx.game.sdk.plugin.dialog.hint.ExitGameDialog;
import wx.game.sdk.plugin.dialog.hint.PersonalInformationDialog;
import wx.game.sdk.plugin.utils.LogUtil;
import wx.game.sdk.server.SdkServer;

/** Issue 3's jobs (J1-J4, J12, J13), each from the start as the manifest joins the app. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void j1_startShowsPrivacyAgreeGoesOnToInit() throws Exception {
        GameRun run = GameRun.start();
        MainActivity a = (MainActivity) run.top();
        assertTrue(run.dialog() instanceof PersonalInformationDialog);
        // the lifecycle reached the wrappers: onCreate (BaseWrapper keeps the activity), onResume
        // (WXSDKWrapper tells the game whether the user is a TapTap one), and the Unity view runs
        assertSame(a, BaseWrapper.mActivity);
        assertEquals("1", GameRun.heard("SaveAppStep"));
        assertEquals("0", GameRun.heard("CurUserIsTapTapChannel"));
        assertFalse(a.mUnityPlayer.isPaused());
        assertNotNull(DeviceInfo.GetPhoneUUID()); // DeviceInfo.Init ran
        run.call("SDKInit");
        assertEquals("1", GameRun.heard("OnSDKInit"));

        long before = initCalls();
        run.click("wx_btn_affirm");
        assertNull(run.dialog());
        ShadowActivity.PermissionsRequest req = run.answerPermissions(true);
        assertEquals(100001, req.requestCode);
        assertTrue(run.waitFor(() -> initCalls() > before && heardCount("OnSDKInit") == 2, 8000));
        assertEquals("1", GameRun.heard("OnSDKInit"));

        run.activities.get(0).pause();
        assertTrue(a.mUnityPlayer.isPaused());
    }

    @Test
    public void j1_initKeepsTheGamesLogChoice() throws Exception {
        GameRun run = GameRun.start();
        // the game turns the SDK's log off before the player answers the privacy dialog
        SDKPlugin.getInstance().isLogDebug(false);
        try {
            run.call("SDKInit");
            long before = initCalls();
            run.click("wx_btn_affirm");
            run.answerPermissions(true);
            assertTrue(run.waitFor(() -> initCalls() > before, 8000));
            assertFalse(LogUtil.isLogEnabled());
        } finally {
            LogUtil.setLogEnabled(true);
        }
    }

    /** Thrown instead of leaving the JVM when the code calls System.exit. */
    private static final class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    @Test
    public void j1_refuseEndsInTheExit() throws Exception {
        GameRun run = GameRun.start();
        MainActivity a = (MainActivity) run.top();
        run.call("SDKInit");
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            run.view("wx_btn_cancel").performClick();
            fail("no exit");
        } catch (ExitCalled e) {
            assertEquals(0, e.status);
        } finally {
            System.setSecurityManager(old);
        }
        // the game got onExitGame first: the toast and the finished activity, then the process kill
        assertEquals("退出游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void j2_bridgeQueriesAnswerFromManifestAndDevice() throws Exception {
        GameRun run = GameRun.start();
        Activity a = run.top();
        Common c = run.common();
        assertEquals(80, c.getAppId());
        assertEquals(1, c.getChannel());
        assertEquals("taptap", c.getChannelName());
        assertEquals(57, c.getAppVersion());
        assertEquals(57, c.getMetaDataAppVersion());
        String uuid = DeviceInfo.GetPhoneUUID();
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, c.getImei());
        assertEquals(uuid, c.getMacAddress());
        String sdkId = c.GetDeviceId();
        assertFalse(sdkId.isEmpty());
        assertEquals(sdkId, c.getGameUDID());
        assertEquals(sdkId, new JSONObject(c.GetClientInfo()).getString("client_guid"));
        assertEquals(Build.MODEL, c.getModel());
        assertEquals(a.getResources().getConfiguration().locale.getCountry(), c.GetSystemLanguage());
        assertTrue(c.hasCutout());
        assertEquals(0, new JSONObject(c.getCutoutInfo()).getInt("top"));
        DisplayMetrics dm = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        assertEquals(dm.widthPixels, c.getScreenWidth());
        assertEquals(dm.heightPixels, c.getScreenHeight());

        a.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        int state = c.getBatteryAndNetState();
        assertEquals(90, state >> 16);
        assertTrue((state & 0xffff) <= 4);

        assertTrue(c.GetHuGanBao(a.getPackageName()));
        assertFalse(c.GetHuGanBao("com.example.notinstalled"));
    }

    @Test
    public void j3_streamingAssets() throws Exception {
        GameRun run = GameRun.start();
        Common c = run.common();
        byte[] bytes = c.loadStreamingAssets("wx_plugin.properties");
        assertTrue(new String(bytes, "UTF-8").contains("class_name=wx.game.sdk.plugin.SDKPlugin"));
        File out = new File(run.top().getFilesDir(), "streaming/wx_plugin.properties");
        assertTrue(c.copyStreamingAssets("wx_plugin.properties", out.getPath()));
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(out.toPath())));

        assertNull(c.loadStreamingAssets("no_such_asset.bin"));
        assertFalse(c.copyStreamingAssets("no_such_asset.bin", out.getPath() + "2"));
    }

    @Test
    public void j4_sdkInitReachesServerAndFailsOnPackageMismatch() throws Exception {
        GameRun run = GameRun.start();
        run.call("SDKInit");
        assertEquals("1", GameRun.heard("OnSDKInit"));
        // the server does not know this package: the init answer is 10030 and the game hears "0"
        GameRun.server().setPackage("10002", SdkServer.DEFAULT_PACKAGE_KEY);
        try {
            long before = initCalls();
            run.click("wx_btn_affirm");
            run.answerPermissions(false);
            assertTrue(run.waitFor(() -> "0".equals(GameRun.heard("OnSDKInit")), 8000));
            assertTrue(initCalls() > before);
        } finally {
            GameRun.server().setPackage(SdkServer.DEFAULT_PACKAGE_ID, SdkServer.DEFAULT_PACKAGE_KEY);
        }
    }

    @Test
    public void j12_exitDialogAndBackTwice() throws Exception {
        GameRun run = GameRun.start();
        MainActivity a = (MainActivity) run.top();
        run.call("SDKInit");
        run.click("wx_btn_affirm");

        // Back once: a toast; Back again at once: the exit dialog; cancel keeps the game
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        run.idle();
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertNull(run.dialog());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run.idle();
        assertTrue(run.dialog() instanceof ExitGameDialog);
        run.click("wx_btn_cancel");
        assertNull(run.dialog());
        assertFalse(a.isFinishing());

        run.call("doExit");
        assertTrue(run.dialog() instanceof ExitGameDialog);
        run.click("wx_btn_affirm");
        assertEquals("退出游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void j12_restartApplication() throws Exception {
        GameRun run = GameRun.start();
        MainActivity a = (MainActivity) run.top();
        Application app = RuntimeEnvironment.getApplication();
        ShadowProcess.clearKilledProcesses();
        run.common().restartApplication();
        assertTrue(a.isFinishing());
        // the launch intent starts before the process is killed
        long end = System.currentTimeMillis() + 5000;
        while (!ShadowProcess.wasKilled(Process.myPid()) && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent next = shadowOf(app).peekNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void j13_applyPermissionGrantedAndDenied() throws Exception {
        GameRun run = GameRun.start();
        String audio = Manifest.permission.RECORD_AUDIO;
        run.call("ApplyPermission", audio);
        run.answerPermissions(false);
        assertEquals("{\"permission\":\"" + audio + "\",\"result\":false}", GameRun.heard("RequestPermission"));

        run.call("ApplyPermission", audio);
        ShadowActivity.PermissionsRequest req = run.answerPermissions(true);
        assertEquals(audio, req.requestedPermissions[0]);
        assertEquals("{\"permission\":\"" + audio + "\",\"result\":true}", GameRun.heard("RequestPermission"));

        // once granted, nothing is asked and nothing more is heard
        long heard = heardCount("RequestPermission");
        run.call("ApplyPermission", audio);
        assertEquals(req.requestCode, shadowOf(run.top()).getLastRequestedPermission().requestCode);
        assertEquals(heard, heardCount("RequestPermission"));
    }
}
