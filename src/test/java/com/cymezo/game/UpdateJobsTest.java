package com.cymezo.game;

import static com.cymezo.game.GameRun.heardCount;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * J14 (Common.UpdateAndroidAPK), the SDK's forced update (init's updversion), J15
 * (Common.UpdateGameResource): download from this machine, progress, failure and retry, install.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private static final byte[] SERVED_APK =
            "stand-in update package of the local SDK server".getBytes(java.nio.charset.StandardCharsets.UTF_8);

    private GameRun run;
    private HttpServer files;

    /**
     * FileProvider keeps each authority's roots for the life of the process, as Android's does;
     * Robolectric gives each test new directories, so each test starts without them.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = wx.game.sdk.plugin.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() throws Exception {
        forgetFileProviderRoots();
        GameRun.server().setUpdateVersion("1.0.0");
        if (files != null) files.stop(0);
        if (run != null) {
            for (ActivityController<? extends Activity> c : run.activities) {
                // the update screens' timers and subscriptions end with them
                if (!(c.get() instanceof MainActivity) && !c.get().isDestroyed()) c.destroy();
                if (EventBus.getDefault().isRegistered(c.get())) EventBus.getDefault().unregister(c.get());
            }
        }
    }

    /** The start: the game's SDKInit, the privacy dialog agreed, the permissions granted (then the init request). */
    private GameRun startAgreed() throws Exception {
        GameRun r = GameRun.start();
        r.call("SDKInit");
        r.click("wx_btn_affirm");
        r.answerPermissions(true);
        return r;
    }

    /** A file server on 127.0.0.1 whose first request fails (stalls, or answers 500); later ones get the bytes. */
    private String serve(byte[] body, boolean stallFirst, CountDownLatch release) throws Exception {
        AtomicInteger requests = new AtomicInteger();
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "files");
            t.setDaemon(true);
            return t;
        }));
        files.createContext("/", ex -> {
            if (requests.getAndIncrement() == 0) {
                if (stallFirst) {
                    try {
                        release.await(40, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                }
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        files.start();
        return "http://127.0.0.1:" + files.getAddress().getPort() + "/";
    }

    /** The index-th request to the package installer, or null. */
    private Intent installIntent(int index) {
        for (Intent i : run.outside) {
            if (APK_TYPE.equals(i.getType()) && index-- == 0) return i;
        }
        return null;
    }

    private static Notification notification(Activity a, int id) {
        return shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private String text(String view) {
        return ((TextView) run.view(view)).getText().toString();
    }

    /** J14: the game asks for the APK update; it downloads, shows progress, installs; DelInstallApk empties the downloads. */
    @Test
    public void apkUpdateDownloadsAndInstalls() throws Exception {
        run = startAgreed();

        run.call("UpdateAndroidAPK", GameRun.server().baseUrl() + "download/update.apk");
        Activity update = run.top();
        assertEquals(com.download.GameUpdateActivity.class, update.getClass());
        assertTrue(run.waitFor(() -> installIntent(0) != null, 8000));

        File apk = new File(update.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game_update_4.0.2.apk");
        assertArrayEquals(SERVED_APK, Files.readAllBytes(apk.toPath()));
        Intent install = installIntent(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        assertEquals("com.galnovio.jhyyhj.taptap.fileProvider", install.getData().getAuthority());
        assertEquals("下载完成,请安装", ShadowToast.getTextOfLatestToast());
        assertTrue(run.waitFor(() -> text("game_tv_progress").equals("0.00MB/0.00MB"), 2000));
        assertEquals(1000, shadowOf(notification(update, 10001)).getProgress());
        assertEquals("100.0%", shadowOf(notification(update, 10001)).getContentText());

        run.click("game_btn_install");
        assertEquals(install.getData(), installIntent(1).getData());
        assertEquals(0, run.common().getProgress()); // ApkDown (the older downloader) is not this job's

        run.call("DelInstallApk");
        assertFalse(apk.exists());
        assertEquals(0, apk.getParentFile().list().length);
    }

    /** The update screen closed after its download: its progress stops and its notification stays gone. */
    @Test
    public void apkUpdateScreenClosedStopsItsProgress() throws Exception {
        run = startAgreed();
        run.call("UpdateAndroidAPK", GameRun.server().baseUrl() + "download/update.apk");
        Activity update = run.top();
        assertTrue(run.waitFor(() -> installIntent(0) != null && notification(update, 10001) != null, 8000));
        run.activities.get(run.activities.size() - 1).pause().stop().destroy();
        run.idle();
        assertNull(notification(update, 10001));
    }

    /** The installer asked for from a context that is not an activity starts in a new task. */
    @Test
    public void apkInstallFromTheApplicationStartsANewTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game_update_4.0.2.apk");
        Files.write(apk.toPath(), SERVED_APK);
        assertTrue(com.download.ApkUtils.installApk(app, apk));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(APK_TYPE, install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** J14 error paths: a non-http URL opens nothing; a stalled download shows the network hint, fails, and Retry installs. */
    @Test
    public void apkUpdateBadUrlStallFailureAndRetry() throws Exception {
        run = startAgreed();
        run.call("UpdateAndroidAPK", "ftp://127.0.0.1/update.apk");
        assertEquals(MainActivity.class, run.top().getClass());

        CountDownLatch release = new CountDownLatch(1);
        run.call("UpdateAndroidAPK", serve(SERVED_APK, true, release) + "update.apk");
        Activity update = run.top();
        assertEquals(com.download.GameUpdateActivity.class, update.getClass());
        assertEquals(View.INVISIBLE, run.view("game_btn_retry").getVisibility());
        // 20 s without progress: the hint; the read timeout (20 s) fails the download
        assertTrue(run.waitFor(() -> run.view("game_btn_retry").getVisibility() == View.VISIBLE
                && "0KB/S".equals(text("game_tv_speed")), 30000));
        release.countDown();
        assertEquals("网络连接不可用,是否进行设置?", shadowOf((AlertDialog) run.dialog()).getMessage().toString());
        assertEquals("下载失败,请重试", ShadowToast.getTextOfLatestToast());
        assertNull(installIntent(0));

        run.click("game_btn_retry");
        assertTrue(run.waitFor(() -> installIntent(0) != null, 8000));
        assertEquals(APK_TYPE, installIntent(0).getType());
        assertEquals(View.VISIBLE, run.view("game_btn_install").getVisibility());
    }

    /** The SDK's forced update: init names a newer version; the SDK's update screen downloads, notifies, installs. */
    @Test
    public void sdkForcedUpdate() throws Exception {
        GameRun.server().setUpdateVersion("4.0.10");
        run = startAgreed();
        assertTrue(run.waitFor(() -> run.top() instanceof wx.game.sdk.plugin.update.GameUpdateActivity, 8000));
        Activity update = run.top();
        assertTrue(run.waitFor(() -> installIntent(0) != null, 8000));
        assertEquals(1, heardCount("OnSDKInit")); // SDKInit's; the init request's answer is held by the update
        assertEquals(APK_TYPE, installIntent(0).getType());
        File apk = new File(update.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game_update_4.0.10.apk");
        assertArrayEquals(SERVED_APK, Files.readAllBytes(apk.toPath()));
        assertTrue(run.waitFor(() -> notification(update, 100) != null, 2000));
        assertEquals(1000, shadowOf(notification(update, 100)).getProgress());
        assertEquals("已下载100%", shadowOf(notification(update, 100)).getContentText());
        assertEquals(View.VISIBLE, run.view("wx_btn_install").getVisibility());

        // the receiver: losing the network shows the hint, getting it back dismisses it
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) update.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run.idle();
        assertTrue(run.dialog() instanceof AlertDialog);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run.idle();
        assertNull(run.dialog());
    }

    /** J15: the game asks for a resource; the first download fails, Retry downloads it and the screen closes. */
    @Test
    public void gameResourceFailsThenRetries() throws Exception {
        run = startAgreed();
        byte[] resource = new byte[300 * 1024];
        for (int i = 0; i < resource.length; i++) resource[i] = (byte) i;
        run.call("UpdateGameResource", serve(resource, false, null) + "res/game_res.zip");
        Activity screen = run.top();
        assertEquals(com.download.GameResourceActivity.class, screen.getClass());
        assertTrue(run.waitFor(() -> run.view("game_btn_retry").getVisibility() == View.VISIBLE, 8000));
        assertEquals("下载失败,请重试", ShadowToast.getTextOfLatestToast());

        run.click("game_btn_retry");
        assertTrue(run.waitFor(screen::isFinishing, 8000));
        assertEquals("资源下载完成", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(resource, Files.readAllBytes(new File(screen.getFilesDir(), "game_res.zip").toPath()));
        assertTrue(((TextView) screen.findViewById(screen.getResources().getIdentifier(
                "game_tv_progress", "id", screen.getPackageName()))).getText().toString().contains("100.0%"));
    }
}
