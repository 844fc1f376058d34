package com.cymezo.game;

import static com.cymezo.game.GameRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import wx.game.sdk.plugin.SDKPlugin;
import wx.game.sdk.plugin.activity.GeneralActivity;
import wx.game.sdk.plugin.activity.MainLoginActivity;
import wx.game.sdk.plugin.controller.CheckOrderHelper;
import wx.game.sdk.plugin.dialog.hint.AutoLoginDialog;
import wx.game.sdk.plugin.dialog.user.PayRecordDialog;
import wx.game.sdk.plugin.entity.OrderRecord;

/** J8 (Common.pay / CustomPay: order, pay page, cancel, order check, pay records), J9 (Common.submitExtraData). */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    private static final String ROLE_JSON =
            "{\"roleID\":\"r1\",\"roleName\":\"剑客\",\"roleLevel\":12,\"serverID\":\"s1\",\"serverName\":\"一服\",\"roleMoney\":300}";

    private static String simPhone;

    /** No readable SIM number: the SDK's own phone + SMS login screen. */
    @Before
    public void noSim() {
        simPhone = GenAuthnHelper.phoneNumber;
        GenAuthnHelper.phoneNumber = "";
    }

    @After
    public void sim() {
        GenAuthnHelper.phoneNumber = simPhone;
    }

    /** A new app process (SDK singletons afresh), privacy agreed, SDKInit heard. */
    private static GameRun startAndInit() throws Exception {
        CheckOrderHelper.initOrderContainer();
        GameRun run = GameRun.freshStart();
        run.click("wx_btn_affirm");
        run.sdkInit();
        return run;
    }

    /** doLogin with a new phone number and its SMS code: the game hears a successful login. */
    private static void phoneLogin(GameRun run) throws Exception {
        GameRun.clearLoginGuard();
        run.call("doLogin");
        if (run.dialog() instanceof AutoLoginDialog) {
            run.click("wx_tv_change");
            assertTrue(run.waitHeard("OnLogoutResult"));
            GameRun.clearLoginGuard();
            run.call("doLogin");
        }
        assertTrue(run.screen(), run.waitFor(() -> run.top() instanceof MainLoginActivity, 5000));
        run.submitSmsLogin(GameRun.newPhone("136"));
        run.later(600);
        if (run.view("wx_ed_id") != null) {
            run.type("wx_ed_name", "张三");
            run.type("wx_ed_id", "110101199003071233");
            run.click("wx_btn_affirm");
            run.later(600);
        }
        assertTrue(run.screen(), run.waitHeard("OnLoginResult"));
        assertEquals("1", new JSONObject(GameRun.heard("OnLoginResult")).getString("result"));
        run.later(2500);
        assertTrue(SDKPlugin.getInstance().isLogin());
    }

    private static void pay(GameRun run, String orderId, String price) throws Exception {
        UnityPlayer.messages.clear();
        run.call("pay", "player1", "6", price, orderId, "http://notify", "paykey", "钻石", "", "s1");
        run.later(150);
    }

    /** Bodies of the server calls to this path, in order. */
    private static List<JSONObject> calls(String path) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (String c : GameRun.server().calls()) {
            if (c.startsWith(path + " ")) out.add(new JSONObject(c.substring(path.length() + 1)));
        }
        return out;
    }

    /** The SDK's log lines telling of role data. */
    private static List<String> roleLogs() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains("GameRoleData:")) out.add(item.msg);
        }
        return out;
    }

    /** The order id in the pay page's URL. */
    private static String pageOrder(GameRun run) {
        String url = shadowOf((WebView) run.view("wx_webView")).getLastLoadedUrl();
        assertTrue(url, url.contains("pay/page?orderid=") && url.endsWith("&wechat=1&alipay=0"));
        return url.replaceAll(".*orderid=([^&]+).*", "$1");
    }

    @Test
    public void payJob() throws Exception {
        GameRun.install("com.tencent.mm");
        GameRun run = startAndInit();
        phoneLogin(run);

        // pay -> the order's page; closing it: the game hears OnPayCancel and the order is dropped
        pay(run, "G-100", "6");
        assertTrue(run.screen(), run.waitFor(() -> run.top() instanceof GeneralActivity, 3000));
        String cancelled = pageOrder(run);
        assertEquals(600, calls("/web_proxy/zf/orderid").get(calls("/web_proxy/zf/orderid").size() - 1).getInt("total_fee"));
        run.click("wx_iv_right");
        assertTrue(run.waitHeard("OnPayCancel"));
        assertFalse(CheckOrderHelper.INSTANCE.getOrderContainer().containsKey(cancelled));

        // CustomPay -> page hands off to WeChat and closes -> back in the game the order is checked
        UnityPlayer.messages.clear();
        run.call("CustomPay", "wechat", "player1", "7", "12", "G-101", "http://notify", "paykey", "宝石", "", "s1");
        run.later(150);
        assertTrue(run.screen(), run.waitFor(() -> run.top() instanceof GeneralActivity, 3000));
        String order = pageOrder(run);
        WebView page = (WebView) run.view("wx_webView");
        GeneralActivity payPage = (GeneralActivity) run.top();
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=" + order));
        assertTrue(payPage.isFinishing());
        run.idle();
        Intent wallet = null;
        for (Intent it : run.outside) if (Intent.ACTION_VIEW.equals(it.getAction())) wallet = it;
        assertEquals("weixin", wallet.getData().getScheme());

        // unpaid: the order check says 1 -> OnPayFailed, and it is checked again 5 s on
        run.front();
        run.later(200);
        assertTrue(run.waitHeard("OnPayFailed"));
        assertEquals("G-101", GameRun.heard("OnPayFailed"));
        assertNull(GameRun.heard("OnPaySuccess"));
        // the player pays; the next check says 2 -> OnPaySuccess
        GameRun.server().markOrder(order, true);
        run.later(5100);
        assertTrue(run.waitHeard("OnPaySuccess"));
        assertEquals("G-101", GameRun.heard("OnPaySuccess"));

        // the paid order shows in the user centre's pay records; the cancelled one does not
        run.call("OpenUserCenter");
        run.click("wx_btn_pay_record");
        assertTrue(run.screen(), run.waitFor(() -> run.dialog() instanceof PayRecordDialog, 2000));
        run.idle();
        ListAdapter rows = ((android.widget.ListView) run.view("wx_lv_main")).getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof OrderRecord) ids.add(((OrderRecord) rows.getItem(i)).getOrderId());
        }
        assertEquals(List.of(order), ids);
    }

    @Test
    public void roleDataJob() throws Exception {
        GameRun run = startAndInit();
        phoneLogin(run);
        ShadowLog.clear();
        run.call("submitExtraData", ROLE_JSON);
        run.later(150);
        HashMap<String, String> map = new HashMap<>();
        map.put("roleID", "r2");
        map.put("roleName", "刀客");
        map.put("roleLevel", "3");
        map.put("serverID", "s2");
        map.put("serverName", "二服");
        map.put("roleMoney", "5");
        run.common().submitExtraData(map);
        run.later(150);
        List<String> logs = roleLogs();
        assertEquals(logs.toString(), 2, logs.size());
        assertTrue(logs.get(0), logs.get(0).contains("r1") && logs.get(0).contains("剑客") && logs.get(0).contains("12")
                && logs.get(0).contains("一服") && logs.get(0).contains("300"));
        assertTrue(logs.get(1), logs.get(1).contains("r2") && logs.get(1).contains("刀客") && logs.get(1).contains("二服"));
    }

    /** Price to fen, missing game order id, no wallet app, pay before login; role data missing a field / not logged in. */
    @Test
    public void payAndRoleRules() throws Exception {
        GameRun run = startAndInit();
        ShadowLog.clear();

        // not logged in: role data is dropped; pay asks no order of the server
        run.call("submitExtraData", ROLE_JSON);
        run.later(150);
        assertTrue(roleLogs().isEmpty());
        GameRun.install("com.eg.android.AlipayGphone");
        pay(run, "G-200", "6");
        assertTrue(calls("/web_proxy/zf/orderid").isEmpty());
        assertFalse(run.top() instanceof GeneralActivity);

        phoneLogin(run);
        // a missing field (no roleMoney): no role data reaches the SDK
        run.call("submitExtraData", ROLE_JSON.replace(",\"roleMoney\":300", ""));
        run.later(150);
        assertTrue(roleLogs().isEmpty());

        // no game order id: a toast, no request
        int before = calls("/web_proxy/zf/orderid").size();
        pay(run, "", "6");
        assertEquals("创建订单请上传订单号:gameOrderId", toast());
        assertEquals(before, calls("/web_proxy/zf/orderid").size());

        // price in fen, rounded: 0.29 -> 29
        pay(run, "G-201", "0.29");
        assertTrue(run.screen(), run.waitFor(() -> run.top() instanceof GeneralActivity, 3000));
        List<JSONObject> orders = calls("/web_proxy/zf/orderid");
        assertEquals(before + 1, orders.size());
        assertEquals(29, orders.get(before).getInt("total_fee"));
        assertEquals("G-201", orders.get(before).getString("game_orderid"));
        run.click("wx_iv_right");
        run.idle();

        // no WeChat/Alipay on the device: a toast, no request
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.eg.android.AlipayGphone");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.tencent.mm");
        pay(run, "G-202", "6");
        assertEquals("请安装最新版本微信/支付宝进行支付", toast());
        assertEquals(before + 1, calls("/web_proxy/zf/orderid").size());
    }
}
