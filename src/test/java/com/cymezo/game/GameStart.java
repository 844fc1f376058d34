package com.cymezo.game;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: mvn test -Dtest=GameStart -Dcalls="SDKInit;click:wx_btn_affirm;grant;getAppId;doLogin"
 * Starts the app as Android would, with the SDK stand-in server on 127.0.0.1, then plays each step:
 * a Common method (arguments after ':' split by ','; one that starts with '{' is a whole JSON), a static
 * method of the game's (pkg.Class.method:args), type:view=text, click:view, wait:ms, sms:phone,type (the code the server sent, typed into the code field),
 * back (back:2 = Back twice at once), grant / deny (answer the last permission request as the user would),
 * item:n (the showing list dialog's row), url:link (the showing page is handed a tapped link),
 * app:package (the device has that app), server:setting,value (the stand-in server's settings),
 * home / front (the game leaves the screen / comes back), push:title (a tapped push notification).
 * Prints each message the game heard, each toast, each other app asked for, the app's log lines in
 * which -Dlog's regex finds a match, and the screen or dialog showing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void run() throws Exception {
        System.setSecurityManager(new SecurityManager() { // a System.exit ends the run, not the JVM
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit();
            }
        });
        try {
            play();
        } finally {
            System.setSecurityManager(null);
        }
    }

    private void play() throws Exception {
        GameRun run = GameRun.start();
        report(run, "start");
        String calls = System.getProperty("calls", "");
        for (String step : calls.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            int colon = step.indexOf(':');
            String name = colon < 0 ? step : step.substring(0, colon);
            String arg = colon < 0 ? "" : step.substring(colon + 1);
            Object result = null;
            try {
                switch (name) {
                    case "type":
                        run.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                        break;
                    case "click":
                        run.click(arg);
                        break;
                    case "wait":
                        run.pass(Long.parseLong(arg));
                        break;
                    case "sms":
                        String[] p = arg.split(",");
                        result = GameRun.server().lastSmsCode(p[0], Integer.parseInt(p[1]));
                        if (run.view("wx_ed_code") != null) run.type("wx_ed_code", (String) result); // typed as the player would
                        break;
                    case "grant":
                    case "deny":
                        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = run.answerPermissions(name.equals("grant"));
                        result = asked == null ? "nothing asked" : java.util.Arrays.toString(asked.requestedPermissions);
                        break;
                    case "item":
                        org.robolectric.Shadows.shadowOf((android.app.AlertDialog) run.dialog()).clickOnItem(Integer.parseInt(arg));
                        break;
                    case "url": // as a WebView does with a tapped link: its client may take it, else the page loads it
                        android.webkit.WebView page = (android.webkit.WebView) run.view("wx_webView");
                        if (!org.robolectric.Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, arg)) page.loadUrl(arg);
                        break;
                    case "app":
                        GameRun.install(arg);
                        break;
                    case "server": // its settings; orders are marked paid only by a test's own call
                        String[] s = arg.split(",");
                        if (s[0].equals("markOrder")) throw new IllegalArgumentException("orders stay unpaid from the start");
                        run.invoke(GameRun.server().getClass(), GameRun.server(), s[0], java.util.Arrays.copyOfRange(s, 1, s.length));
                        break;
                    case "home":
                        run.home();
                        break;
                    case "front":
                        run.front();
                        break;
                    case "push":
                        GameRun.tapPush(arg);
                        break;
                    case "back":
                        if (run.dialog() != null) run.dialog().onBackPressed();
                        else { // the Back key as Android delivers it (MainActivity handles it in onKeyUp); back:2 presses twice at once
                            for (int i = arg.isEmpty() ? 1 : Integer.parseInt(arg); i > 0; i--) {
                                run.top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                                run.top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                            }
                        }
                        run.idle();
                        break;
                    default:
                        String[] args = arg.isEmpty() ? new String[0] : arg.startsWith("{") ? new String[]{arg} : arg.split(",", -1);
                        int dot = name.lastIndexOf('.');
                        result = dot < 0 ? run.call(name, args) : run.invoke(Class.forName(name.substring(0, dot)), null, name.substring(dot + 1), args);
                }
            } catch (Exception e) {
                Throwable t = e;
                while (t.getCause() != null) t = t.getCause();
                if (!(t instanceof Exit)) throw e;
                report(run, step + " -> the app ended its process (System.exit)");
                return;
            }
            run.pass(1500);
            report(run, step + (result == null ? "" : " -> " + (result instanceof byte[] ? ((byte[]) result).length + " bytes" : result)));
        }
    }

    private static final class Exit extends SecurityException {
    }

    private int printed;
    private int asked;
    private android.widget.Toast toast;
    private int logged;
    private final java.util.regex.Pattern log = System.getProperty("log") == null ? null : java.util.regex.Pattern.compile(System.getProperty("log"));

    private void report(GameRun run, String step) {
        System.out.println("== " + step);
        synchronized (UnityPlayer.messages) {
            for (; printed < UnityPlayer.messages.size(); printed++) {
                String[] m = UnityPlayer.messages.get(printed);
                System.out.println("   game heard " + m[1] + " " + m[2]);
            }
        }
        if (org.robolectric.shadows.ShadowToast.getLatestToast() != toast) {
            toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            System.out.println("   toast " + GameRun.toast());
        }
        java.util.List<org.robolectric.shadows.ShadowLog.LogItem> logs = org.robolectric.shadows.ShadowLog.getLogs();
        for (; logged < logs.size(); logged++) { // -Dlog=regex: the app's log lines it finds
            String msg = logs.get(logged).msg;
            if (msg != null && log != null && log.matcher(msg).find()) System.out.println("   log " + msg);
        }
        for (; asked < run.outside.size(); asked++) System.out.println("   asked another app " + run.outside.get(asked));
        System.out.println("   showing " + run.screen());
    }
}
