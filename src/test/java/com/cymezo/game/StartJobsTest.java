/*
 * Robolectric tests drive the app from launch through GameRun. GameRun starts MainActivity, calls
 * bridge methods by name, clicks views by id and answers permission requests, and the tests wait
 * on the static counters initCalls, heard and heardCount. The later tests send NetHelper requests
 * to an HttpServer started by the test itself, through Router entries registered per request.
 * Shared static state (the SDK server, the log flag, cutout insets, the SecurityManager, the
 * server clock) is put back in finally blocks or at the end so later tests start from the same
 * defaults.
 */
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
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.WindowInsets;

import com.base.CutoutInfo;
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
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import wx.game.sdk.plugin.SDKPlugin;
import wx.game.sdk.plugin.dialog.hint.ExitGameDialog;
import wx.game.sdk.plugin.duration.ServerTimeTask;
import wx.game.sdk.plugin.network.NetConfig;
import wx.game.sdk.plugin.network.NetHelper;
import wx.game.sdk.plugin.network.NetTask;
import wx.game.sdk.plugin.network.ParamsMap;
import wx.game.sdk.plugin.network.RequestCallback;
import wx.game.sdk.plugin.network.UserResponse;
import wx.game.sdk.plugin.router.Router;
import wx.game.sdk.plugin.router.RouterFun;
import wx.game.sdk.plugin.dialog.hint.PersonalInformationDialog;
import wx.game.sdk.plugin.utils.LogUtil;
import wx.game.sdk.server.SdkServer;

/** Issue 3's jobs (J1-J4, J12, J13), each from the start as the manifest joins the app. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void j1_startShowsPrivacyAgreeGoesOnToInit() throws Exception {
        // GameRun.start launches MainActivity, and the first dialog it shows is the privacy
        // dialog.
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
        // SDKInit called before the player answers the dialog is answered at once with "1".
        run.call("SDKInit");
        assertEquals("1", GameRun.heard("OnSDKInit"));

        // initCalls is a static running count, so the wait compares against this snapshot to prove
        // that a new init ran after agreeing.
        long before = initCalls();
        run.click("wx_btn_affirm");
        assertNull(run.dialog());
        // answerPermissions grants the request left pending by the agreement and returns it; the
        // agreement path uses request code 100001.
        ShadowActivity.PermissionsRequest req = run.answerPermissions(true);
        assertEquals(100001, req.requestCode);
        // Two OnSDKInit messages are expected: the first from the SDKInit call before agreeing and
        // the second from the init run after the permissions are answered.
        assertTrue(run.waitFor(() -> initCalls() > before && heardCount("OnSDKInit") == 2, 8000));
        assertEquals("1", GameRun.heard("OnSDKInit"));

        // Pausing the first activity controller must also pause the Unity player.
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
            // The log switch is static state, so it is turned back on for the tests that follow.
            LogUtil.setLogEnabled(true);
        }
    }

    /** Thrown instead of leaving the JVM when the code calls System.exit. */
    private static final class ExitCalled extends SecurityException {
        /**
         * The status the code passed to System.exit.
         */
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
        // The empty checkPermission lets every other check pass, so only exit is caught: checkExit
        // throws, the JVM keeps running and the catch below gets the status.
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
            // Reached only if the cancel click returned without calling System.exit.
            fail("no exit");
        } catch (ExitCalled e) {
            assertEquals(0, e.status);
        } finally {
            // Restored in finally so later tests and the runner can exit normally.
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
        // The numbers and names come from the app's manifest: app id 80, channel 1 named "taptap",
        // version 57.
        assertEquals(80, c.getAppId());
        assertEquals(1, c.getChannel());
        assertEquals("taptap", c.getChannelName());
        assertEquals(57, c.getAppVersion());
        assertEquals(57, c.getMetaDataAppVersion());
        String uuid = DeviceInfo.GetPhoneUUID();
        assertFalse(uuid.isEmpty());
        // Both the IMEI and the MAC queries answer with DeviceInfo's phone UUID.
        assertEquals(uuid, c.getImei());
        assertEquals(uuid, c.getMacAddress());
        String sdkId = c.GetDeviceId();
        assertFalse(sdkId.isEmpty());
        // The SDK's device id is a separate value, and GetClientInfo reports the same id under
        // client_guid.
        assertEquals(sdkId, c.getGameUDID());
        assertEquals(sdkId, new JSONObject(c.GetClientInfo()).getString("client_guid"));
        assertEquals(Build.MODEL, c.getModel());
        assertEquals(a.getResources().getConfiguration().locale.getCountry(), c.GetSystemLanguage());
        assertTrue(c.hasCutout());
        // With no window insets set by the test, the cutout is still reported, with a top of 0.
        assertEquals(0, new JSONObject(c.getCutoutInfo()).getInt("top"));
        DisplayMetrics dm = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        assertEquals(dm.widthPixels, c.getScreenWidth());
        assertEquals(dm.heightPixels, c.getScreenHeight());

        // Sticky battery broadcast with level 45 of scale 50: 45 * 100 / 50 = 90 percent, read
        // from the high 16 bits; the low 16 bits hold a network state no greater than 4.
        a.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        int state = c.getBatteryAndNetState();
        assertEquals(90, state >> 16);
        assertTrue((state & 0xffff) <= 4);

        // True for the app's own package, which is installed, and false for a package that is not
        // installed.
        assertTrue(c.GetHuGanBao(a.getPackageName()));
        assertFalse(c.GetHuGanBao("com.example.notinstalled"));
    }

    @Test
    public void j2_cutoutAwayFromTheLeftEdgeHasAPositiveHeight() throws Exception {
        GameRun run = GameRun.start();
        // a cutout on the right edge of a landscape screen, 80 px deep
        CutoutInfo.setWindowInsets(new WindowInsets.Builder().setDisplayCutout(new DisplayCutout(
                Insets.of(0, 0, 80, 0), null, null, new Rect(2320, 0, 2400, 1080), null)).build());
        try {
            JSONObject info = new JSONObject(run.common().getCutoutInfo());
            assertEquals(2320, info.getInt("left"));
            assertEquals(80, info.getInt("height"));
        } finally {
            // CutoutInfo keeps the insets statically, so they are cleared to keep them out of
            // other tests.
            CutoutInfo.setWindowInsets(null);
        }
    }

    @Test
    public void j3_streamingAssets() throws Exception {
        GameRun run = GameRun.start();
        Common c = run.common();
        // The asset's bytes are returned whole; this properties asset names SDKPlugin as its
        // class.
        byte[] bytes = c.loadStreamingAssets("wx_plugin.properties");
        assertTrue(new String(bytes, "UTF-8").contains("class_name=wx.game.sdk.plugin.SDKPlugin"));
        // The copy target is in a "streaming" folder under the app's files dir, and the copied
        // bytes must equal the loaded ones.
        File out = new File(run.top().getFilesDir(), "streaming/wx_plugin.properties");
        assertTrue(c.copyStreamingAssets("wx_plugin.properties", out.getPath()));
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(out.toPath())));

        // A missing asset gives null from the load and false from the copy.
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
            // The permissions are denied here, yet the init request still runs, as initCalls shows
            // below.
            run.answerPermissions(false);
            assertTrue(run.waitFor(() -> "0".equals(GameRun.heard("OnSDKInit")), 8000));
            assertTrue(initCalls() > before);
        } finally {
            // The server is shared by all tests, so its default package is restored.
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
        // idle runs the work posted to the main looper, so the toast or dialog exists before the
        // asserts.
        run.idle();
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertNull(run.dialog());
        // A second press right after the first one opens the exit dialog instead of showing the
        // toast again.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run.idle();
        assertTrue(run.dialog() instanceof ExitGameDialog);
        run.click("wx_btn_cancel");
        assertNull(run.dialog());
        assertFalse(a.isFinishing());

        // doExit from the game opens the same dialog with no Back presses, and affirming it
        // finishes the activity.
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
        // Cleared so that wasKilled below can only be true because of restartApplication.
        ShadowProcess.clearKilledProcesses();
        run.common().restartApplication();
        assertTrue(a.isFinishing());
        // the launch intent starts before the process is killed
        long end = System.currentTimeMillis() + 5000;
        while (!ShadowProcess.wasKilled(Process.myPid()) && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The relaunch intent targets MainActivity with CLEAR_TOP set.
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
        // Denied: the game hears JSON naming the permission with result false.
        run.answerPermissions(false);
        assertEquals("{\"permission\":\"" + audio + "\",\"result\":false}", GameRun.heard("RequestPermission"));

        run.call("ApplyPermission", audio);
        // The request asks for exactly the permission the game named.
        ShadowActivity.PermissionsRequest req = run.answerPermissions(true);
        assertEquals(audio, req.requestedPermissions[0]);
        assertEquals("{\"permission\":\"" + audio + "\",\"result\":true}", GameRun.heard("RequestPermission"));

        // once granted, nothing is asked and nothing more is heard
        long heard = heardCount("RequestPermission");
        run.call("ApplyPermission", audio);
        assertEquals(req.requestCode, shadowOf(run.top()).getLastRequestedPermission().requestCode);
        assertEquals(heard, heardCount("RequestPermission"));
    }

    // ---------------- the SDK's requests (NetHelper, UserResponse), as the init request makes them ----------------

    @Test
    public void j4_secondInitKeepsOneServerClock() throws Exception {
        // Both inits use 1000 with no stop between them; after 1.5 s the time is 1001, one tick
        // per second, which a second running timer would push to 1002.
        ServerTimeTask.INSTANCE.initServerTime(1000);
        ServerTimeTask.INSTANCE.initServerTime(1000); // a later init, with no stop in between
        Thread.sleep(1500);
        assertEquals(1001, ServerTimeTask.INSTANCE.getServerInitTime());
        // The timer is static, so it is stopped to keep it from running into other tests.
        ServerTimeTask.stopTimerService();
    }

    /** A server of this test's own: keeps "METHOD /path" of each request, holds /slow until released. */
    private static HttpServer testServer(List<String> seen, CountDownLatch release) throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back from getAddress.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets later requests be handled while one is held at /slow.
        s.setExecutor(Executors.newCachedThreadPool());
        s.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            seen.add(ex.getRequestMethod() + " " + path);
            try {
                // /slow waits until the latch is released or 5 s pass, then answers like any other
                // path.
                if (path.equals("/slow")) release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Every reply has status 200: /nodata gives code 10013 with no data, /text gives a
            // body that is not JSON, and any other path gives code 0 with an empty data field.
            byte[] body = (path.equals("/nodata") ? "{\"code\":10013,\"message\":\"token失效\"}"
                    : path.equals("/text") ? "busy" : "{\"code\":0,\"message\":\"ok\",\"data\":\"\"}").getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        s.start();
        return s;
    }

    /**
     * Static counter that gives each registered router a new id, so no two sends share a route.
     */
    private static int routes;

    /** Sends through a NetHelper the way NetCore does: a Router names the url. */
    private static NetHelper.Disposable send(NetHelper net, String url, String method, RequestCallback<?> callback) {
        String id = "/test/" + routes++;
        // preCall lets the request go ahead; call ignores the url it is handed and builds the task
        // from the url given to send.
        Router.registerRouter(new Router(id, new RouterFun() {
            @Override
            public boolean preCall(String u, ParamsMap p, NetConfig c) {
                return true;
            }

            @Override
            public NetTask call(String u, ParamsMap p, NetConfig c, RequestCallback<?> cb) {
                return new NetTask(url, p, cb, c);
            }
        }));
        // The returned Disposable can cancel this one request.
        return net.sendRequest(id, new ParamsMap(), new NetConfig(method), callback);
    }

    private static final class Heard implements RequestCallback<String> {
        /**
         * Synchronized because callbacks arrive on network threads while the test thread polls the
         * list.
         */
        final List<String> what = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void beginOnNetWork() {
        }

        @Override
        public void succeedOnResult(String result) {
            what.add("ok");
        }

        @Override
        public void failedOnError(int code, String msg) {
            what.add("fail " + code);
        }
    }

    private static NetHelper net() {
        // Reports the network as available so requests go out under Robolectric.
        return new NetHelper() {
            @Override
            protected boolean checkNetworkAvailable() {
                return true;
            }
        };
    }

    @Test
    public void j4_putRequestIsSentAsPut() throws Exception {
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        HttpServer s = testServer(seen, new CountDownLatch(0));
        try {
            Heard heard = new Heard();
            send(net(), "http://127.0.0.1:" + s.getAddress().getPort() + "/put", "PUT", heard);
            // The new GameRun is used only for waitFor, and any callback at all ends the wait.
            assertTrue(new GameRun().waitFor(() -> !heard.what.isEmpty(), 5000));
            // Exactly one request reached the server, and its method was PUT.
            assertEquals(Arrays.asList("PUT /put"), seen);
        } finally {
            s.stop(0);
        }
    }

    @Test
    public void j4_disposeCancelsOnlyItsOwnRequest() throws Exception {
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch release = new CountDownLatch(1);
        HttpServer s = testServer(seen, release);
        try {
            String url = "http://127.0.0.1:" + s.getAddress().getPort() + "/slow";
            NetHelper net = net();
            Heard kept = new Heard();
            send(net, url, "POST", kept);
            NetHelper.Disposable dropped = send(net, url, "POST", new Heard());
            // Both requests are being held at /slow before the second one is disposed.
            assertTrue(new GameRun().waitFor(() -> seen.size() == 2, 5000));
            dropped.dispose();
            // Releasing the held replies: the kept request must still get its callback, and that
            // callback must be "ok".
            release.countDown();
            assertTrue(new GameRun().waitFor(() -> !kept.what.isEmpty(), 5000));
            assertEquals("ok", kept.what.get(0));
        } finally {
            s.stop(0);
        }
    }

    @Test
    public void j4_replyWithoutDataOrNotJsonIsStillHeard() throws Exception {
        HttpServer s = testServer(Collections.synchronizedList(new ArrayList<>()), new CountDownLatch(0));
        try {
            List<String> heard = Collections.synchronizedList(new ArrayList<>());
            for (String path : new String[]{"/nodata", "/text"}) {
                // A UserResponse sees the parsed code: /nodata reaches succeedOnResponse with
                // 10013 and the message text, while the body of /text is not JSON and ends in
                // failedOnError with 200.
                send(net(), "http://127.0.0.1:" + s.getAddress().getPort() + path, "POST", new UserResponse(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void beginOnNetWork() {
                    }

                    @Override
                    public void succeedOnResponse(int code, String data) {
                        heard.add(code + " " + data);
                    }

                    @Override
                    public void failedOnError(int code, String msg) {
                        heard.add("fail " + code);
                    }
                });
                // Snapshot of the list size, so each path waits for its own callback and the list
                // keeps the order of the paths.
                int n = heard.size();
                assertTrue(path, new GameRun().waitFor(() -> heard.size() > n, 5000));
            }
            assertEquals(Arrays.asList("10013 token失效", "fail 200"), heard);
        } finally {
            s.stop(0);
        }
    }
}
