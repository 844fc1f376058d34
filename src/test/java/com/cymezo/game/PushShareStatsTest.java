/*
 * Robolectric tests that start the game activity through GameRun and call the methods the game
 * uses for local push, sharing, stats, logging and device queries. Each test then checks the
 * recorded effects: local notifications in JPushInterface's static map, the badge count, the last
 * share in ShareAction, event lists in BaiduAction and TurboAgent, log lines through ShadowLog,
 * and messages the game hears through GameRun.heard. Most tests first click the privacy affirm
 * button and only then run sdkInit. Delayed work, such as the settings page one second after init
 * or an ad-data retry two seconds on, is reached by advancing time with run.later. Static fields
 * outlive a single test, so the @Before method resets them.
 */
package com.cymezo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ImageView;

import com.base.CutoutInfo;
import com.baidu.mobads.action.BaiduAction;
import com.dorvafen.sdcard.MFAssetsHelp;
import com.draralia.notify.LocalNotificationManager;
import com.kwai.monitor.log.TurboAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.unity3d.player.UnityPlayer;
import com.valtano.share.ShareManager;
import com.wx.jpush.SystemHelper;
import com.wx.jpush.TempActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;
import wx.game.sdk.plugin.SDKConfig;
import wx.game.sdk.plugin.controller.AdWorker;
import wx.game.sdk.plugin.utils.FileManager;
import wx.game.sdk.plugin.utils.ImageDownloader;
import wx.game.sdk.plugin.utils.LogUtil;
import wx.game.sdk.server.SdkServer;

/** J16 push, J17 share, J18 stats and logs, J19 device helpers (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class PushShareStatsTest {

    /**
     * Resets static fields shared by every test in the JVM, so notifications, badge, share records
     * and events from one test are not seen in the next. nextResult goes back to success, so only
     * tests that set it see a cancel or an error.
     */
    @Before
    public void clearStandIns() {
        // Clears under the same lock that local() takes on the map.
        synchronized (JPushInterface.localNotifications) {
            JPushInterface.localNotifications.clear();
        }
        JPushInterface.badgeNumber = 0;
        ShareAction.lastShared = null;
        ShareAction.nextResult = ShareAction.RESULT_SUCCESS;
        BaiduAction.events.clear();
        TurboAgent.events.clear();
        // Cleared so a rotation reported in one test is not seen by another.
        CutoutInfo.ScreenRotationContent = "";
    }

    /**
     * The privacy affirm click must come before sdkInit.
     */
    private static GameRun startAndInit() throws Exception {
        GameRun run = GameRun.start();
        run.click("wx_btn_affirm");
        run.sdkInit();
        return run;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Notifications are keyed by the identifier's String.hashCode() widened to long. An id that
     * was never added, or one that was removed, gives null.
     */
    private static JPushLocalNotification local(String identifier) {
        synchronized (JPushInterface.localNotifications) {
            return JPushInterface.localNotifications.get((long) identifier.hashCode());
        }
    }

    /**
     * Returns the first notification-settings intent recorded in run.outside, or null if none was
     * sent.
     */
    private static Intent settingsPage(GameRun run) {
        for (Intent i : run.outside) {
            if (Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(i.getAction())) return i;
        }
        return null;
    }

    /**
     * The tag must match exactly, while the text only has to appear somewhere in the message.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.msg.contains(text)) return true;
        }
        return false;
    }

    // ---------------- J16 push ----------------

    @Test
    public void pushJob() throws Exception {
        // Unlike startAndInit, this disables notifications on the NotificationManager shadow
        // before the privacy click and sdkInit, so init finds them off.
        GameRun run = GameRun.start();
        shadowOf(app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        run.click("wx_btn_affirm");
        run.sdkInit();
        // one second after init the app's notification settings open, as notifications are off
        run.later(1100);
        Intent settings = settingsPage(run);
        assertNotNull(settings);
        assertEquals(app().getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // The default builder's status-bar icon must be the resource id of the app_icon mipmap,
        // looked up by name.
        assertEquals(app().getResources().getIdentifier("app_icon", "mipmap", app().getPackageName()),
                JPushInterface.defaultBuilder.statusBarDrawable);

        // GetJPushRegisterId returns a String that must match the id JPushInterface reports
        // directly.
        String id = (String) run.call("GetJPushRegisterId");
        assertFalse(id.isEmpty());
        assertEquals(JPushInterface.getRegistrationID(app()), id);

        // the three forms: in 60 s, at a date, on a weekday
        long now = System.currentTimeMillis();
        // Delay form: badge "3" and "60" seconds give a broadcast time of now + 60000 ms, checked
        // to within 5 s, and a badge of 3.
        run.call("AddLocalPush", "stamina", "体力已满", "", "快回来", "false", "3", "60");
        assertEquals("体力已满", local("stamina").getTitle());
        assertEquals("快回来", local("stamina").getContent());
        assertTrue(Math.abs(local("stamina").getBroadcastTime() - (now + 60_000)) < 5_000);
        assertEquals(3, JPushInterface.badgeNumber);
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Date form with next year, month 1, day 2, 10:30:00, expected at January 2 10:30:00. So
        // month "1" maps to Calendar.JANUARY, which is 0. at.clear() zeroes the milliseconds, so
        // the times must match exactly.
        run.call("AddLocalPush", "newyear", "新年", "", "活动开始", "false", "1", "" + year, "1", "2", "10", "30", "0");
        Calendar at = Calendar.getInstance();
        at.clear();
        at.set(year, Calendar.JANUARY, 2, 10, 30, 0);
        assertEquals(at.getTimeInMillis(), local("newyear").getBroadcastTime());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Weekly form ("true"): passing tomorrow's Calendar DAY_OF_WEEK (1 = Sunday to 7 =
        // Saturday) and 9:00:00 schedules tomorrow at 9. The badge then reads 2, not 5, so each
        // push sets the count rather than adding to it.
        run.call("AddLocalPush", "weekly", "周活动", "", "", "true", "2",
                "" + tomorrow.get(Calendar.DAY_OF_WEEK), "9", "0", "0");
        Calendar weekly = Calendar.getInstance();
        weekly.setTimeInMillis(local("weekly").getBroadcastTime());
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), weekly.get(Calendar.DAY_OF_YEAR));
        assertEquals(9, weekly.get(Calendar.HOUR_OF_DAY));
        assertEquals("", local("weekly").getContent());
        assertEquals(2, JPushInterface.badgeNumber);

        // Removing one identifier leaves the others scheduled.
        run.call("RemoveLocalPush", "stamina");
        assertNull(local("stamina"));
        assertNotNull(local("newyear"));
        run.call("ClearBadge");
        assertEquals(0, JPushInterface.badgeNumber);

        // the game goes to the background; a tapped notification brings it back through TempActivity
        ActivityController<? extends Activity> main = run.activities.get(0);
        // Pausing and stopping the first activity puts the game in the background before the tap.
        main.pause().stop();
        GameRun.tapPush("体力已满");
        // The tap starts TempActivity. Building it with that intent runs its lifecycle: it
        // finishes and starts MainActivity with FLAG_ACTIVITY_NEW_TASK.
        Intent temp = shadowOf(app()).getNextStartedActivity();
        assertNotNull(temp);
        assertEquals(TempActivity.class.getName(), temp.getComponent().getClassName());
        Activity tempActivity = Robolectric.buildActivity(TempActivity.class, temp).setup().get();
        assertTrue(tempActivity.isFinishing());
        Intent launch = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void pushTimesPassedAndForegroundTap() throws Exception {
        GameRun run = startAndInit();
        Calendar now = Calendar.getInstance();
        // today's time already passed (no full date; weekday 0 = today): nothing is scheduled
        if (now.get(Calendar.HOUR_OF_DAY) > 0 || now.get(Calendar.MINUTE) > 0) {
            // Time fields of 00:00:00 are already past today unless it is exactly midnight, which
            // is what the guard excludes. Both the six-field and the four-field forms are refused,
            // so nothing is scheduled and the badge stays at its reset 0.
            run.call("AddLocalPush", "gone1", "t", "", "b", "false", "5", "0", "0", "0", "0", "0", "0");
            run.call("AddLocalPush", "gone2", "t", "", "b", "false", "5", "0", "0", "0", "0");
            assertNull(local("gone1"));
            assertNull(local("gone2"));
            assertEquals(0, JPushInterface.badgeNumber);
        }
        // later today on the no-date form goes ahead; empty title and body become ""
        if (now.get(Calendar.HOUR_OF_DAY) < 23) {
            // The guard keeps 23:59 ahead of now. The scheduled notification keeps the empty title
            // as "", and the badge becomes 1.
            run.call("AddLocalPush", "today", "", "", "", "false", "1", "0", "0", "0", "23", "59", "0");
            assertEquals("", local("today").getTitle());
            assertEquals(1, JPushInterface.badgeNumber);
        }
        // removing an unknown id changes nothing
        int kept = JPushInterface.localNotifications.size();
        run.call("RemoveLocalPush", "never-added");
        assertEquals(kept, JPushInterface.localNotifications.size());
        // with the game on screen a tapped notification opens nothing
        GameRun.tapPush("体力已满");
        assertNull(shadowOf(app()).getNextStartedActivity());
        // notifications on: the settings page is not opened
        run.later(1100);
        assertNull(settingsPage(run));
    }

    @Test
    public void launchFromTheApplicationStartsANewTask() {
        // Called with the application context rather than an activity. Android requires
        // FLAG_ACTIVITY_NEW_TASK for such a start, and the test checks that the flag is set.
        SystemHelper.startLocalApp(app(), app().getPackageName());
        Intent launch = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void cancelledLocalNotificationDoesNotFire() {
        // Scheduling and cancelling with the same id 7 must leave the AlarmManager shadow with no
        // alarms.
        LocalNotificationManager.getInstance().SetAlarmNotification(7, 60, "体力已满", "快回来", app());
        LocalNotificationManager.getInstance().CancelLocalNotification(7, app());
        assertTrue(shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    // ---------------- J17 share ----------------

    @Test
    public void shareJob() throws Exception {
        GameRun run = startAndInit();
        // Umeng from the UM_* meta-data
        assertTrue(UMConfigure.initialized);
        // These keys and platform ids come from the manifest's UM_* meta-data. The WeChat
        // file-provider authority is the package name plus ".fileprovider".
        assertEquals("local-um-key", UMConfigure.appKey);
        assertEquals("wx-local-id", PlatformConfig.platforms.get("WEIXIN")[0]);
        assertEquals("100000001", PlatformConfig.platforms.get("QQ")[0]);
        assertEquals("100000002", PlatformConfig.platforms.get("SINA")[0]);
        assertEquals(app().getPackageName() + ".fileprovider", PlatformConfig.fileProviders.get("WEIXIN"));

        // share board: the game shares text, the player picks WeChat
        ShareManager.shareText("一起来玩", "");
        run.later(200);
        // The board is an AlertDialog with three rows. Row 0 picks WeChat, and a successful share
        // makes the game hear "2" on nativeOnUmengResult.
        AlertDialog board = (AlertDialog) run.dialog();
        assertNotNull(run.screen(), board);
        assertEquals(3, board.getListView().getCount());
        shadowOf(board).clickOnItem(0);
        run.idle();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShared.getPlatform());
        assertEquals("一起来玩", ShareAction.lastShared.getText());
        assertEquals("2", GameRun.heard("nativeOnUmengResult"));

        // direct web share to moments
        UnityPlayer.messages.clear();
        ShareManager.directShareUrl("WEIXIN_CIRCLE", "http://127.0.0.1:18080/page/share", "标题", "描述", "");
        run.later(200);
        // The shared media is a UMWeb, and it carries a thumb even though the thumb path passed
        // was "".
        UMWeb web = (UMWeb) ShareAction.lastShared.getMedia();
        assertEquals("http://127.0.0.1:18080/page/share", web.toUrl());
        assertEquals("标题", web.getTitle());
        assertNotNull(web.getThumb());
        assertEquals("2", GameRun.heard("nativeOnUmengResult"));

        // direct image share to Qzone, cancelled by the player
        File png = new File(app().getCacheDir(), "share.png");
        // Writes a real 8x8 PNG into the cache dir so the image share has an existing file.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UnityPlayer.messages.clear();
        // Set before the call, so this share reports a cancel, which the game hears as "4".
        ShareAction.nextResult = ShareAction.RESULT_CANCEL;
        ShareManager.directShareImage("QZONE", png.getPath(), "截图", "");
        run.later(200);
        assertEquals(SHARE_MEDIA.QZONE, ShareAction.lastShared.getPlatform());
        assertTrue(ShareAction.lastShared.getMedia() instanceof UMImage);
        assertEquals("4", GameRun.heard("nativeOnUmengResult"));

        // the Unity image share answers UMengShareResult
        ShareManager.directShareImageForUnity("WEIXIN", png.getPath());
        // The Unity variant answers on UMengShareResult with "success" instead of a numeric code.
        run.later(200);
        assertEquals("success", GameRun.heard("UMengShareResult"));
    }

    @Test
    public void shareRefusals() throws Exception {
        GameRun run = startAndInit();
        // unknown platform name: a toast, no share
        ShareManager.directShareText("FACEBOOK", "文字", "");
        run.later(200);
        // An unsupported name gives a toast of "不支持平台:" plus the name. lastShared stays at its
        // reset null.
        assertEquals("不支持平台:FACEBOOK", ShadowToast.getTextOfLatestToast());
        assertNull(ShareAction.lastShared);
        // a failing share reaches the game as 3; UMengShareResult only after the Unity image share
        ShareAction.nextResult = ShareAction.RESULT_ERROR;
        ShareManager.directShareText("SINA", "文字", "");
        run.later(200);
        assertEquals("3", GameRun.heard("nativeOnUmengResult"));
        assertNull(GameRun.heard("UMengShareResult"));
        // a board closed without a platform shares nothing
        ShareManager.shareUrl("http://127.0.0.1:18080/page/share", "t", "d", "");
        run.later(200);
        // Dismissing the board leaves lastShared on the earlier SINA share, which shows nothing
        // new was shared.
        run.dialog().dismiss();
        run.idle();
        assertEquals(SHARE_MEDIA.SINA, ShareAction.lastShared.getPlatform());
        // WeChat's callback page under the application id reaches WXEntryActivity, which closes
        Intent wx = new Intent().setClassName(app(), app().getPackageName() + ".wxapi.WXEntryActivity");
        // This only checks that the package's wxapi.WXEntryActivity resolves; it does not launch
        // it.
        assertNotNull(app().getPackageManager().resolveActivity(wx, 0));
    }

    @Test
    public void shareWithMissingFiles() throws Exception {
        GameRun run = startAndInit();
        // This path is never written, so the file does not exist.
        String missing = new File(app().getCacheDir(), "missing.png").getPath();
        // a thumb that is not there: the bundled thumb goes instead, on the board and direct
        ShareManager.shareText("一起来玩", missing);
        run.later(200);
        // Row 0 is WeChat. The text share still goes out with the missing thumb.
        shadowOf((AlertDialog) run.dialog()).clickOnItem(0);
        run.idle();
        assertEquals("一起来玩", ShareAction.lastShared.getText());
        ShareManager.directShareUrl("WEIXIN_CIRCLE", "http://127.0.0.1:18080/page/share", "标题", "描述", missing);
        run.later(200);
        assertNotNull(((UMWeb) ShareAction.lastShared.getMedia()).getThumb());
        // the Unity image share of a file that is not there answers the game
        ShareManager.directShareImageForUnity("WEIXIN", missing);
        run.later(200);
        // A missing file answers with a "fail|" prefix. Only the prefix is checked.
        assertTrue(GameRun.heard("UMengShareResult").startsWith("fail|"));
    }

    @Test
    public void shareImageCacheKeepsEachUrlsPicture() throws Exception {
        // External storage is marked mounted before start, so the downloaded share image can be
        // kept on disk.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GameRun run = GameRun.start();
        run.click("wx_btn_affirm");
        run.answerPermissions(true); // the init request: the share image is downloaded and kept on disk
        // Waits up to 8 s until FileManager.appCache is set and the cache returns a bitmap for the
        // share image URL.
        assertTrue(run.waitFor(() -> FileManager.appCache != null && ImageDownloader.get(run.top())
                .getBitMapFromCache(SDKConfig.INSTANCE.getSdkShareImageUrl()) != null, 8000));
        String shareImg = SDKConfig.INSTANCE.getSdkShareImageUrl();
        ImageDownloader images = ImageDownloader.get(run.top());
        // another picture of the same file name, which the server doesn't have
        String[] heard = new String[1];
        // Swapping "/page/" for "/other/" keeps the file name but changes the URL. Expecting
        // failure shows that a cached picture is found by its full URL, not by its file name.
        images.loadBitmap(shareImg.replace("/page/", "/other/"), new ImageView(run.top()), new ImageDownloader.ImageLoadListener() {
            @Override
            public void failure() {
                heard[0] = "failure";
            }

            @Override
            public void success(Bitmap bitmap) {
                heard[0] = "success";
            }
        });
        assertTrue(run.waitFor(() -> heard[0] != null, 5000));
        assertEquals("failure", heard[0]);
    }

    // ---------------- J18 stats and logs ----------------

    @Test
    public void statsJob() throws Exception {
        // Baidu is set up with the game config when the app is created
        assertEquals(100001L, BaiduAction.userActionSetId);
        // Asserted before startAndInit, so these values are already set when the application is
        // created.
        assertEquals("wxsdk-baidu-key", BaiduAction.appSecretKey);
        GameRun run = startAndInit();
        // TurboAgent records its calls as strings: the init with the set id, then "active".
        assertTrue(TurboAgent.events.contains("init 100001"));
        assertTrue(TurboAgent.events.contains("active"));

        run.call("PostEvent", "{\"event\":\"level_up\",\"level\":5}");
        // PostEvent's JSON is logged as given, after "GameDataStatistics: ", under the
        // ThirdPartyManager tag.
        assertTrue(logged("ThirdPartyManager", "GameDataStatistics: {\"event\":\"level_up\",\"level\":5}"));
        run.call("InitBugLySdk", "bugly-app", "true");
        run.call("PrintDebug", "调试");
        run.call("PrintWarn", "警告");
        run.call("PrintError", "NullPointerException", "原因", "at Game.update");
        // The Bugly line uses a full-width colon after appId, and the match needs it exactly.
        // PrintError's three arguments are joined as "type: …\nreason:…\nstackTrace:…".
        assertTrue(logged("BaseWrapper", "Bugly initSdk: appId：bugly-app"));
        assertTrue(logged("BaseWrapper", "printDebug: 调试"));
        assertTrue(logged("BaseWrapper", "printWarn: 警告"));
        assertTrue(logged("BaseWrapper", "type: NullPointerException\nreason:原因\nstackTrace:at Game.update"));
    }

    @Test
    public void adDataRetriesUntilTheServerTakesIt() throws Exception {
        GameRun run = startAndInit();
        SdkServer server = GameRun.server();
        int before = server.adData().size();
        StringBuilder states = new StringBuilder();
        // A wrong package id and key make the server refuse the data. The finally block restores
        // the defaults even if an assertion fails, so later steps and tests use the right package.
        server.setPackage("99999", "other-key"); // the server refuses this build's package
        try {
            // The listener appends "ok " or "fail " for each state it reports. The first report is
            // "fail ", and nothing is stored on the server.
            new AdWorker(state -> states.append(state ? "ok" : "fail").append(' ')).adData(3, 3, "retry-order");
            assertTrue(run.waitFor(() -> states.length() > 0, 5000));
            assertEquals("fail ", states.toString());
            assertEquals(before, server.adData().size());
        } finally {
            server.setPackage(SdkServer.DEFAULT_PACKAGE_ID, SdkServer.DEFAULT_PACKAGE_KEY);
        }
        // 2100 ms passes the two-second retry delay. The retry, now with the default package,
        // appends "ok ", and the newest ad-data record holds the sdk_order.
        run.later(2100); // the retry two seconds later goes through
        assertTrue(run.waitFor(() -> states.toString().endsWith("ok "), 5000));
        assertTrue(server.adData().get(server.adData().size() - 1).contains("\"sdk_order\":\"retry-order\""));
        // a log with no text still reaches the wrapper
        run.call("PrintInfo", "");
        assertTrue(logged("BaseWrapper", "printInfo: "));
    }

    @Test
    public void plainTextLogKeepsItsText() {
        // With an empty middle argument, the text is still logged under the given tag.
        LogUtil.printLog("PlainLog", "", "服务器维护中");
        assertTrue(logged("PlainLog", "服务器维护中"));
    }

    // ---------------- J19 device helpers ----------------

    @Test
    public void deviceHelpersJob() throws Exception {
        GameRun run = startAndInit();
        Activity game = run.top();
        // the storage picked is the app files dir on the largest volume
        File[] dirs = game.getExternalFilesDirs("");
        // Registers 1000 total, 400 free and 300 available blocks. With ShadowStatFs's 4096-byte
        // block size, free memory is 300 × 4096 = 1,228,800, because it uses the available count
        // rather than the free one. Total is 1000 × 4096 = 4,096,000.
        ShadowStatFs.registerStats(dirs[0].getPath(), 1000, 400, 300);
        assertEquals(dirs[0].getPath(), MFAssetsHelp.getSDCardName(game));
        assertEquals(300L * 4096, MFAssetsHelp.getDirFreeMemory(dirs[0].getPath()));
        assertEquals(1000L * 4096, MFAssetsHelp.getDirTotalMemory(dirs[0].getPath()));
        assertEquals(Build.MODEL, MFAssetsHelp.getProductModel());
        assertFalse(MFAssetsHelp.getUserAgent(game).isEmpty());

        // getPasteboard answers through the OnPasteboardCB message, so the looper is idled before
        // checking what the game heard.
        MFAssetsHelp.setPasteboard(game, "邀请码 ABC123");
        MFAssetsHelp.getPasteboard(game);
        run.idle();
        assertEquals("邀请码 ABC123", GameRun.heard("OnPasteboardCB"));

        // The method name is spelled exactly as the game calls it. With no channel offering in-app
        // review, only a log line results.
        run.call("RequesetStoreReview");
        assertTrue(logged("ThirdPartyManager", "没有渠道提供应用内评价"));
        // With no store region, the answer is an empty string.
        assertEquals("", run.call("GetAppStoreRegion"));
        JSONObject lh = new JSONObject((String) run.call("GetLHParameter"));
        assertEquals(0, lh.getInt("isLeft"));
        assertEquals(0, lh.getInt("hasNotch"));
        // With a notch (true), ScreenRotation sends the game a message, and its content equals
        // what GetLHParameter returns from then on.
        CutoutInfo.ScreenRotation(1, true, 88);
        assertEquals(GameRun.heard("ScreenRotation"), run.call("GetLHParameter"));
    }

    @Test
    public void deviceHelpersWithoutData() throws Exception {
        GameRun run = startAndInit();
        Activity game = run.top();
        // unmeasurable paths count 0
        assertEquals(0, MFAssetsHelp.getDirTotalMemory(null));
        assertEquals(0, MFAssetsHelp.getDirFreeMemory("/no/such/dir"));
        // an empty clipboard answers ""
        game.getSystemService(ClipboardManager.class).clearPrimaryClip();
        MFAssetsHelp.getPasteboard(game);
        run.idle();
        assertEquals("", GameRun.heard("OnPasteboardCB"));
        // no notch: ScreenRotation tells the game nothing and GetLHParameter stays at zeros
        CutoutInfo.ScreenRotation(1, false, 88);
        assertNull(GameRun.heard("ScreenRotation"));
        assertEquals(0, new JSONObject((String) run.call("GetLHParameter")).getInt("isLeft"));
    }
}
