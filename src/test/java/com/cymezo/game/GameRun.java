package com.cymezo.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import wx.game.sdk.server.SdkServer;

/**
 * Plays the Unity game's part in one Robolectric run: starts the SDK stand-in server on the port
 * the manifest names, starts MainActivity as Android would, calls Common, types into and clicks on
 * the screen that shows, and reads what the game heard.
 */
public final class GameRun {

    private static SdkServer server;

    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    /** What the app asked other apps for (intents with no component, e.g. the package installer). */
    public final List<Intent> outside = new ArrayList<>();

    public static SdkServer server() {
        if (server == null) {
            try {
                // The port the manifest's WX_SDK_CONFIG_URL points the app at.
                Application app = org.robolectric.RuntimeEnvironment.getApplication();
                String url = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                        android.content.pm.PackageManager.GET_META_DATA).metaData.getString("WX_SDK_CONFIG_URL");
                server = SdkServer.start(android.net.Uri.parse(url).getPort());
            } catch (IOException | android.content.pm.PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Starts the app: the manifest's Application is already up; MainActivity is created. */
    public static GameRun start() {
        server();
        UnityPlayer.messages.clear();
        GameRun run = new GameRun();
        run.activities.add(Robolectric.buildActivity(MainActivity.class).setup());
        run.idle();
        return run;
    }

    public Common common() {
        return MainActivity.getCommonInstance();
    }

    /** Calls a Common method by name with String/int/boolean arguments given as text. */
    public Object call(String name, String... args) throws Exception {
        return invoke(Common.class, common(), name, args);
    }

    /**
     * Calls the target's (null: the class's static) method of that name whose parameters take the
     * arguments, given as text (String, int, float, boolean); a Context or Activity parameter is the game.
     */
    public Object invoke(Class<?> cls, Object target, String name, String... args) throws Exception {
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name)) continue;
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            int given = 0;
            for (int i = 0; i < types.length && values != null; i++) {
                if (types[i].isAssignableFrom(Activity.class)) values[i] = activities.get(0).get();
                else if (given == args.length) values = null;
                else if (types[i] == int.class) values[i] = Integer.parseInt(args[given++]);
                else if (types[i] == float.class) values[i] = Float.parseFloat(args[given++]);
                else if (types[i] == boolean.class) values[i] = Boolean.parseBoolean(args[given++]);
                else if (types[i] == String.class) values[i] = args[given++];
                else values = null;
            }
            if (values == null || given != args.length) continue;
            Object result = m.invoke(target, values);
            idle();
            return result;
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }

    /** Lets the main looper run and OkHttp answer, for a short real time. */
    public void idle() {
        waitFor(() -> false, 600);
    }

    /** Runs the main looper until the condition holds or the time (ms) is up. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            followStartedActivities();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        } while (System.currentTimeMillis() < end);
        return condition.getAsBoolean();
    }

    /** Starts each activity the app asked Android for, as Android would. */
    private void followStartedActivities() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                outside.add(next);
                continue;
            }
            if (next.hasCategory(Intent.CATEGORY_LAUNCHER) && activities.get(0).get().getClass().getName()
                    .equals(next.getComponent().getClassName()) && !activities.get(0).get().isFinishing()) {
                front(); // as from the home screen: the running game comes back, no new main screen
                continue;
            }
            try {
                Class<? extends Activity> cls =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activities.add(Robolectric.buildActivity(cls, next).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The device has this app installed (WeChat com.tencent.mm, Alipay com.eg.android.AlipayGphone). */
    public static void install(String pkg) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A tapped push notification, as JPush hands it to the manifest's receiver. */
    public static void tapPush(String title) {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent tap = new Intent(cn.jpush.android.service.JPushMessageReceiver.ACTION_NOTIFICATION_OPENED)
                .setClass(app, com.wx.jpush.JPushReceiver.class);
        tap.putExtra(cn.jpush.android.service.JPushMessageReceiver.EXTRA_TITLE, title);
        app.sendBroadcast(tap);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean away;

    /** The game leaves the screen (the home key): MainActivity is paused and stopped. */
    public void home() {
        activities.get(0).pause().stop();
        away = true;
    }

    /** The game comes back to the front (from the home screen, or as the page over it closes). */
    public void front() {
        if (away) activities.get(0).restart();
        else activities.get(0).pause();
        activities.get(0).resume();
        away = false;
    }

    /** Lets time pass for the app's clock (delayed posts, the double-click guards) and for real (OkHttp's answers). */
    public void pass(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            waitFor(() -> false, 100);
        }
    }

    /** The message the game heard last through fn, or null. */
    public static String heard(String fn) {
        synchronized (UnityPlayer.messages) {
            for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
                if (UnityPlayer.messages.get(i)[1].equals(fn)) return UnityPlayer.messages.get(i)[2];
            }
        }
        return null;
    }

    public boolean waitHeard(String fn) {
        return waitFor(() -> heard(fn) != null, 8000);
    }

    /**
     * The top showing dialog: a dialog under a closed child dialog (the user centre) is still
     * showing, so this looks at the showing dialogs from the top down, not only at the latest.
     */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The top activity still running. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** The showing dialog's, the top activity's or another window's view with that resource name. */
    public View view(String name) {
        Activity a = top();
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        Dialog d = dialog();
        View v = d != null ? d.findViewById(id) : null;
        if (v == null) v = a.findViewById(id);
        for (View w : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(a.getWindowManager())).getViews()) {
            if (v == null) v = w.findViewById(id); // a window of its own (the float ball)
        }
        try { // a view with no resource name (the one-tap page's), by the activity's getter: loginButton
            return v != null ? v : (View) a.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(a);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    public void type(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    public void click(String name) {
        View v = view(name);
        if (v == null) throw new IllegalStateException("no view " + name + " on " + screen());
        v.performClick();
        idle();
    }

    /**
     * Answers the top activity's last permission request as the user would in Android's dialog
     * (grant or deny all) and hands the result to the activity. Returns the request, or null.
     */
    public org.robolectric.shadows.ShadowActivity.PermissionsRequest answerPermissions(boolean granted) {
        Activity a = top();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (req == null) return null;
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        if (granted) shadowOf(app).grantPermissions(req.requestedPermissions);
        else shadowOf(app).denyPermissions(req.requestedPermissions);
        int[] results = new int[req.requestedPermissions.length];
        java.util.Arrays.fill(results, granted ? android.content.pm.PackageManager.PERMISSION_GRANTED
                : android.content.pm.PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        idle();
        return req;
    }

    public String screen() {
        Dialog d = dialog();
        Activity a = top();
        return (a == null ? "-" : a.getClass().getSimpleName() + (away && a == activities.get(0).get() ? " (in the background)" : ""))
                + (d == null ? "" : " + " + d.getClass().getSimpleName());
    }

    /**
     * A new app process: the SDK singletons that outlive a Robolectric test (CMCC number read,
     * the user DAOs, a login left open) start afresh, then the app starts.
     */
    public static GameRun freshStart() throws Exception {
        setStatic(wx.game.sdk.plugin.cmic.CMICManager.class, "getPhoneInfoOk", false);
        setStatic(wx.game.sdk.plugin.dao.UserDao.class, "sInstance", null);
        setStatic(wx.game.sdk.plugin.dao.UserExtendDao.class, "mInstance", null);
        setStatic(wx.game.sdk.plugin.dao.UserPublicDao.class, "sInstance", null);
        wx.game.sdk.plugin.SDKPlugin.getInstance().setLoginIng(false);
        return start();
    }

    public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The game's SDKInit; the game hears OnSDKInit. */
    public void sdkInit() throws Exception {
        call("SDKInit");
        org.junit.Assert.assertTrue(waitHeard("OnSDKInit"));
    }

    /** Moves the fake clock on (delayed posts, the 1 s double-click guards) and lets the app run. */
    public void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        idle();
    }

    /**
     * The SDK singleton outlives a Robolectric test while the fake clock starts again: its
     * one-second guard against a second login call is cleared.
     */
    public static void clearLoginGuard() throws Exception {
        java.lang.reflect.Field last = wx.game.sdk.plugin.base.BasePlugin.class.getDeclaredField("lastLoginTime");
        last.setAccessible(true);
        last.setLong(wx.game.sdk.plugin.SDKPlugin.getInstance(), 0L);
    }

    /** On the phone login screen: phone, its SMS code (type 1), the agreement ticked, login clicked. */
    public void submitSmsLogin(String phone) {
        type("wx_ed_phone", phone);
        click("wx_btn_get_code");
        org.junit.Assert.assertTrue(waitFor(() -> server().lastSmsCode(phone, 1) != null, 5000));
        type("wx_ed_code", server().lastSmsCode(phone, 1));
        ((android.widget.CheckBox) view("wx_cb_agreement")).setChecked(true);
        click("wx_btn_login");
    }

    private static final java.util.Random RANDOM = new java.util.Random();

    /** A phone number no earlier call gave (the stand-in server lives as long as the JVM). */
    public static String newPhone(String prefix) {
        return prefix + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** The SDK init requests the server has had. */
    public static long initCalls() {
        return server().calls().stream().filter(c -> c.startsWith("/web_proxy/sdk/init")).count();
    }

    /** How many messages the game heard through fn. */
    public static int heardCount(String fn) {
        synchronized (UnityPlayer.messages) {
            return (int) UnityPlayer.messages.stream().filter(m -> m[1].equals(fn)).count();
        }
    }

    public static String toast() {
        CharSequence t = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }
}
