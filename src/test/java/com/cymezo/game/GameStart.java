package com.cymezo.game;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: mvn test -Dtest=GameStart -Dcalls="SDKInit;getAppId;type:wx_ed_phone=13800138000;click:wx_btn_login"
 * Starts the app as Android would, with the SDK stand-in server on 127.0.0.1, then plays each step:
 * a Common method (arguments after ':' split by ','), type:view=text, click:view, wait:ms, sms:phone,type,
 * back (back:2 = Back twice at once), grant / deny (answer the last permission request as the user would). Prints each message the
 * game heard and the screen or dialog showing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void run() throws Exception {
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
            switch (name) {
                case "type":
                    run.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                    break;
                case "click":
                    run.click(arg);
                    break;
                case "wait":
                    run.waitFor(() -> false, Long.parseLong(arg));
                    break;
                case "sms":
                    String[] p = arg.split(",");
                    result = GameRun.server().lastSmsCode(p[0], Integer.parseInt(p[1]));
                    break;
                case "grant":
                case "deny":
                    org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = run.answerPermissions(name.equals("grant"));
                    result = asked == null ? "nothing asked" : java.util.Arrays.toString(asked.requestedPermissions);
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
                    result = run.call(name, arg.isEmpty() ? new String[0] : arg.split(","));
            }
            run.waitFor(() -> false, 1500);
            report(run, step + (result == null ? "" : " -> " + result));
        }
    }

    private int printed;

    private void report(GameRun run, String step) {
        System.out.println("== " + step);
        synchronized (UnityPlayer.messages) {
            for (; printed < UnityPlayer.messages.size(); printed++) {
                String[] m = UnityPlayer.messages.get(printed);
                System.out.println("   game heard " + m[1] + " " + m[2]);
            }
        }
        System.out.println("   showing " + run.screen());
    }
}
