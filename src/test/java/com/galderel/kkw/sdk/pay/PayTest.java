/*
 * Robolectric tests that drive the example game through the SDK's pay flow against the SdkBackend
 * server: role reporting, the pay dialog and its page's JavaScript bridge, hand-off to WeChat, and
 * the polling of locally stored orders. Most tests log in through the inherited harness and report
 * a role before opening the pay dialog. The helpers below are used in that order: first login,
 * then reportRole, then openPayDialog and handOffToWeChat. Results are read from the game's log
 * text, toasts, the backend's order map and the local KkwOrderSql order table.
 */
package com.galderel.kkw.sdk.pay;

import static com.galderel.kkw.example.ExampleHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galderel.kkw.example.ExampleGameActivity;
import com.galderel.kkw.example.GameTestBase;
import com.galderel.kkw.sdk.bean.cp.RoleInfoBean;
import com.galderel.kkw.sdk.bean.entity.CreateGameOrderEntity;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.h5.PayJsInterface;
import com.galderel.kkw.sdk.utils.SharedPrefUtils;
import com.galderel.kkw.sdk.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameTestBase {

    @Before
    public void setUp() {
        // The account must exist on the backend before the game is initialised and any test logs
        // in with it.
        backend.addAccount("player", "secret1");
        initGame();
    }

    @Override
    protected void login() {
        super.login();
        // Every login is followed by the same 1100 ms pause the tests take between pay clicks, so
        // a pay started right after login is not cut short.
        pass(1100);
    }

    private void reportRole() {
        game.reportRole.performClick();
        // The report is asynchronous; waiting up to 5 s for the log line keeps later steps from
        // running before the SDK holds a role.
        waitFor(() -> log().contains("上报角色"), 5000);
    }

    private WebView openPayDialog() {
        game.pay.performClick();
        // The pay WebView lives in a dialog, so the helper waits up to 10 s for the dialog
        // containing "pay_web_view", then looks the view up by its resource name.
        Dialog dialog = waitForDialogWith("pay_web_view", 10000);
        return dialog.findViewById(Utils.getIdentifier("pay_web_view", "id"));
    }

    private static PayJsInterface bridge(WebView page) {
        // The bridge is whatever object the page registered under the JavaScript name "android";
        // the cast holds only while that object is a PayJsInterface.
        return (PayJsInterface) shadowOf(page).getJavascriptInterface("android");
    }

    private String handOffToWeChat(WebView page) {
        // Takes the first key of the backend's order map; callers have created exactly one order,
        // so this is the order just made.
        String orderId = backend.orders.keySet().iterator().next();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=" + orderId);
        Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("weixin", outside.getData().getScheme());
        return orderId;
    }

    private int storedOrders() {
        // Counts order numbers kept in the local table, which the polling tests watch go from 1 to
        // 0.
        return KkwOrderSql.getInstance(game).getAllOrderNumbers().size();
    }

    /**
     * Before login the role button only toasts and logs nothing; after login the report succeeds
     * and AppConfig keeps the role id the server returned, which starts with "r".
     */
    @Test
    public void roleReportKeepsTheServersRoleIdAndNeedsALogin() {
        game.reportRole.performClick();
        assertEquals("没有登录信息", ShadowToast.getTextOfLatestToast());
        assertFalse(log().contains("上报角色"));
        login();
        reportRole();
        assertTrue(log().endsWith("上报角色成功: success\n"));
        assertTrue(AppConfig.sRoleId.startsWith("r"));
        // Two empty RoleInfoBean instances must compare equal and hash alike, so a set of both
        // holds one element.
        assertEquals(new RoleInfoBean(), new RoleInfoBean());
        assertEquals(1, new java.util.HashSet<>(java.util.Arrays.asList(new RoleInfoBean(), new RoleInfoBean())).size());
    }

    @Test
    public void payCreatesTheOrderAndThePagesBridgeAnswersFromTheSession() throws Exception {
        login();
        reportRole();
        WebView page = openPayDialog();
        pass(200);
        // The page comes from the backend's pages path over https, and the WebView refuses mixed
        // http content.
        assertEquals(backendUrl("pay.html"), shadowOf(page).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        PayJsInterface bridge = bridge(page);
        // The example pay button creates one order of money "600" on the backend.
        SdkBackend.Order order = backend.orders.values().iterator().next();
        assertEquals("600", order.money);
        assertEquals(AppConfig.sToken, bridge.getUserToken());
        // getUserId returns a JSON object rather than the bare id, so the id is read from its
        // "user_id" field.
        assertEquals(AppConfig.sUserId, new JSONObject(bridge.getUserId()).getString("user_id"));
        JSONObject role = new JSONObject(bridge.getGameRoleInfo());
        // cp_role_id carries the game's own role id "1001", while role_id carries the server's id
        // stored in AppConfig.
        assertEquals("1001", role.getString("cp_role_id"));
        assertEquals(AppConfig.sRoleId, role.getString("role_id"));
        assertTrue(bridge.getExtInfo().contains("\"channel_id\":\"0\""));
        assertEquals(order.id, new JSONObject(bridge.getGameOrderData()).getString("order_id"));
        assertTrue(bridge.getSkinConfig().contains("primary_color"));
        // Result code "0" is reported to the game as a success about 100 ms later.
        bridge.onNativePaymentResult("0");
        pass(100);
        assertTrue(log().endsWith("支付成功: 支付成功\n"));
    }

    private static String backendUrl(String page) {
        return "https://" + SdkBackend.HOST + ":" + SdkBackend.PORT + "/pages/" + page;
    }

    /**
     * Result "1" reaches the game as a cancel, "2" as a failure, and the back key as a cancel that
     * also closes the dialog; each reopen follows a 1100 ms pause.
     */
    @Test
    public void theGameHearsOfCancelFailureAndTheBackKey() {
        login();
        reportRole();
        bridge(openPayDialog()).onNativePaymentResult("1");
        pass(1100);
        assertTrue(log().endsWith("支付失败: 取消支付\n"));
        bridge(openPayDialog()).onNativePaymentResult("2");
        pass(1100);
        assertTrue(log().endsWith("支付失败: 支付失败\n"));
        openPayDialog();
        latestDialog().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(log().endsWith("支付失败: 取消支付\n"));
        assertFalse(latestDialog().isShowing());
    }

    /**
     * Pay with no login but a role left in SmHandler from before only toasts; after login, onPay
     * with an empty SmPayInfo fails order creation and the message reaches the game's onFail
     * callback.
     */
    @Test
    public void payBeforeLoginOnlyToastsAndAnOrderErrorReachesTheGame() {
        // A game that reported a role in an earlier session, with no login now.
        com.galderel.kkw.sdk.comm.SmHandler.lastRoleInfoBean = new com.galderel.kkw.sdk.bean.cp.RoleInfoBean();
        game.pay.performClick();
        assertEquals("没有登录信息", ShadowToast.getTextOfLatestToast());
        pass(1100);
        login();
        backend.orders.clear();
        com.galderel.kkw.sdk.comm.SmGameSdk.getInstance().onPay(game, new com.galderel.kkw.sdk.bean.cp.SmPayInfo(), new com.galderel.kkw.sdk.callback.SmCallBack<com.galderel.kkw.sdk.bean.cp.callback.PayResult>() {
            @Override
            public void onSuccess(com.galderel.kkw.sdk.bean.cp.callback.PayResult result) {
            }

            @Override
            public void onFail(String msg) {
                game.log.append(msg);
            }
        });
        waitFor(() -> log().contains("下单失败"), 5000);
        // The callback appends the message with no newline, so the log ends exactly with the
        // message text.
        assertTrue(log().endsWith("下单失败:订单信息不完整"));
    }

    /**
     * While the backend never marks the order paid, polling runs until its attempts end, then
     * tells the page payResult(false) and deletes the stored order.
     */
    @Test
    public void anUnpaidHandOffIsPolledUntilTheAttemptsRunOut() {
        login();
        reportRole();
        WebView page = openPayDialog();
        handOffToWeChat(page);
        assertEquals(1, storedOrders());
        // fastWaitFor is given up to 20 s because the polling spans repeated delays.
        fastWaitFor(() -> "payResult(false)".equals(shadowOf(page).getLastEvaluatedJavascript()), 20000);
        assertEquals(0, storedOrders());
    }

    /**
     * Marking the order paid with a notice id makes polling tell the page payResult(true), delete
     * the stored order, open the notice dialog and log a pay success event under the "插件-ui插件"
     * tag.
     */
    @Test
    public void aPaidHandOffTellsThePageThePluginsAndShowsItsPayNotices() {
        login();
        reportRole();
        WebView page = openPayDialog();
        String orderId = handOffToWeChat(page);
        int notice = backend.addNotice("充值福利", "<p>首充双倍</p>");
        backend.markPaid(orderId, String.valueOf(notice));
        fastWaitFor(() -> "payResult(true)".equals(shadowOf(page).getLastEvaluatedJavascript()), 20000);
        assertEquals(0, storedOrders());
        waitForDialogWith("notic_web_view", 5000);
        assertTrue(ShadowLog.getLogsForTag("插件-ui插件").stream().anyMatch(entry -> entry.msg.contains("\"eventName\":\"pay\"") && entry.msg.contains("\"success\":true")));
    }

    /**
     * After an account switch no more checkOrderResult calls reach the backend; once the order is
     * paid and the player logs in again, the leftover order is polled and removed.
     */
    @Test
    public void ordersLeftUnfinishedArePolledAgainAfterLoginAndLogoutStopsPolling() {
        login();
        reportRole();
        String orderId = handOffToWeChat(openPayDialog());
        pass(300);
        game.switchAccount.performClick();
        int polls = backend.calls("checkOrderResult");
        // Sixty rounds of a 20 ms pass plus one second idled on the main looper give about a
        // minute of looper time, in which any scheduled poll would have run.
        for (int i = 0; i < 60; i++) {
            pass(20);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        assertEquals(polls, backend.calls("checkOrderResult"));
        backend.markPaid(orderId);
        login();
        fastWaitFor(() -> storedOrders() == 0, 20000);
    }

    /**
     * SaasPayActivity, started directly with an order in its PAY_INFO extra, loads the same page
     * and exposes the same bridge as the dialog.
     */
    @Test
    public void thePayActivityShowsTheSamePageAndBridge() {
        login();
        reportRole();
        CreateGameOrderEntity order = new CreateGameOrderEntity();
        order.setOrder_id("42");
        order.setOrder_money("600");
        // The activity reports through the static SmHandler.payCallBack, so the test sets that
        // callback to write success into the game's log.
        com.galderel.kkw.sdk.comm.SmHandler.payCallBack = new com.galderel.kkw.sdk.callback.SmCallBack<com.galderel.kkw.sdk.bean.cp.callback.PayResult>() {
            @Override
            public void onSuccess(com.galderel.kkw.sdk.bean.cp.callback.PayResult result) {
                game.log.append("支付成功: " + result.getMsg() + "\n");
            }

            @Override
            public void onFail(String msg) {
            }
        };
        Intent intent = new Intent(game, SaasPayActivity.class).putExtra(SaasPayActivity.PAY_INFO, order);
        SaasPayActivity activity = Robolectric.buildActivity(SaasPayActivity.class, intent).setup().get();
        WebView page = activity.findViewById(Utils.getIdentifier("pay_web_view", "id"));
        pass(200);
        assertEquals(backendUrl("pay.html"), shadowOf(page).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        PayJsInterface bridge = bridge(page);
        assertEquals(AppConfig.sToken, bridge.getUserToken());
        assertTrue(bridge.getGameOrderData().contains("\"order_id\":\"42\""));
        bridge.onNativePaymentResult("0");
        pass(100);
        assertTrue(log().endsWith("支付成功: 支付成功\n"));
    }
}
