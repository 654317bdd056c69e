/*
 * Robolectric tests for the SDK's floating ball, the floating web page and its JavaScript bridge,
 * and the popups that follow login, run against a test backend that counts calls per endpoint.
 * Most tests start with initAndLogin. They then reach private state, such as FloatingManager's
 * floatingView or MessageWindow's static popupWindow, through the reflective field helper.
 * openFloatingPage clicks the ball and takes the FloatingActivityWeb it starts. bridge and web
 * pull that page's WebView and its "android" interface, so tests call bridge methods directly and
 * check the URL or script the shadow WebView recorded. The polling tests idle the main looper in
 * fixed steps so their timers can fire.
 */
package com.galderel.kkw.sdk.floating;

import static com.galderel.kkw.example.ExampleHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.galderel.kkw.example.ExampleGameActivity;
import com.galderel.kkw.example.GameTestBase;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.h5.JsInterface;
import com.galderel.kkw.sdk.login.SaasLoginActivity;
import com.galderel.kkw.sdk.utils.SharedPrefUtils;
import com.galderel.kkw.sdk.utils.Utils;
import com.galderel.kkw.sdk.view.SaasRedEnvelopeDialog;
import com.galderel.kkw.sdk.view.SaasReminderDialog;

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

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import standin.backend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class FloatingTest extends GameTestBase {


    /**
     * Uses getDeclaredField, so the field must be declared on exactly `type`; inherited fields are
     * not found. A null owner reads a static field. Reflection failures are rethrown unchecked, so
     * helpers and tests need not declare them.
     */
    private static Object field(Object owner, Class<?> type, String name) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static android.widget.PopupWindow bubble() {
        // popupWindow is static, hence the null owner. The value stays null until a message has
        // created the window, which is why the chat test checks for null before calling isShowing.
        return (android.widget.PopupWindow) field(null, MessageWindow.class, "popupWindow");
    }

    /**
     * Needs a finished login, because the ball view only exists then. Clicking the ball must start
     * FloatingActivityWeb as the next activity for startNext to return it.
     */
    private FloatingActivityWeb openFloatingPage() {
        View ball = (View) field(FloatingManager.getInstance(), FloatingManager.class, "floatingView");
        ball.performClick();
        return startNext(FloatingActivityWeb.class);
    }

    private static JsInterface bridge(FloatingActivityWeb page) {
        WebView web = page.findViewById(Utils.getIdentifier("web_view", "id"));
        // The bridge is found by the JavaScript name "android" under which the page registered it
        // on its web_view.
        return (JsInterface) shadowOf(web).getJavascriptInterface("android");
    }

    private static WebView web(FloatingActivityWeb page) {
        return page.findViewById(Utils.getIdentifier("web_view", "id"));
    }

    /**
     * Sends one down, move and up sequence 50 ms apart, all sharing downTime t with no meta state.
     * The events go straight to the view, so the coordinates are in the view's own space.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void theBallShowsAfterLoginMovesOpensThePageAndHides() {
        initAndLogin();
        View ball = (View) field(FloatingManager.getInstance(), FloatingManager.class, "floatingView");
        assertTrue(ball.isAttachedToWindow());
        // The params object is read before the drag. The later check reads the same instance, so
        // it sees whatever the manager writes back into it.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        // Dragging from (10,10) to (40,400) ends near the left side. After 500 ms the ball's x is
        // expected to be 0, the left edge.
        drag(ball, 10, 10, 40, 400);
        pass(500);
        assertEquals(0, params.x);
        // A further 4000 ms of inactivity is expected to show the half icon.
        pass(4000);
        assertTrue(ball.findViewById(Utils.getIdentifier("iv_half_icon", "id")).getVisibility() == View.VISIBLE);
        FloatingActivityWeb page = openFloatingPage();
        pass(200);
        // The page loads the float URL that the init response stored in SmHandler.mInitEntity.
        assertEquals(SmHandler.mInitEntity.getSdkFloatUrl(), shadowOf(web(page)).getLastLoadedUrl());
        game.switchAccount.performClick();
        assertFalse(ball.isAttachedToWindow());
    }

    @Test
    public void thePagesBridgeAnswersFromTheSession() throws Exception {
        initAndLogin();
        FloatingActivityWeb page = openFloatingPage();
        JsInterface bridge = bridge(page);
        assertEquals(AppConfig.sToken, bridge.getUserToken());
        assertTrue(bridge.getUserId().contains(AppConfig.sUserId));
        JSONObject ext = new JSONObject(bridge.getExtInfo());
        // The three fields are joined with '/' so that one assertion covers all of them; the
        // version check below works the same way.
        assertEquals("20001/0/android", ext.getString("game_id") + "/" + ext.getString("channel_id") + "/" + ext.getString("rom_platform"));
        JSONObject version = new JSONObject(bridge.getNativeVersion());
        assertEquals("2.0.5/1/205", version.getString("out") + "/" + version.getString("in") + "/" + version.getString("sdk"));
        assertEquals("vertical", bridge.getScreenOrientation());
        // The entry date sent in the state update is expected back from getUserEnterGameDate.
        bridge.updateUserSignRedPacketState("{\"enterDate\":\"2026-12-16\",\"state\":\"1\"}");
        assertTrue(bridge.getUserEnterGameDate().contains("2026-12-16"));

        // saveImage takes a JSON array of Base64 strings. NO_WRAP keeps line breaks out, so the
        // element stays a valid JSON string.
        bridge.saveImage("[\"" + android.util.Base64.encodeToString(png(), android.util.Base64.NO_WRAP) + "\"]");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Called by name through reflection; a missing method throws, and the test declares throws
        // Exception for that.
        bridge.getClass().getMethod("openLocalAlbum").invoke(bridge);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        // A chooser started for result is also queued as a started activity. Draining it here
        // keeps it from being returned by the getNextStartedActivity check on the download link.
        shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File picked = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(png());
        }
        // Returning RESULT_OK with the temp file's URI makes the page pass the picked image to
        // script through openLocalAlbumCallback with a JSON array.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(shadowOf(web(page)).getLastEvaluatedJavascript().startsWith("openLocalAlbumCallback([\""));

        bridge.shareToWechat();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // The kkw scheme resolves to no app here, so the download URL is what gets opened.
        bridge.openAppByFloat("{\"scheme\":\"kkw://open\",\"download\":\"https://example.test/box.apk\"}");
        assertEquals("https://example.test/box.apk", shadowOf(page).getNextStartedActivity().getData().toString());
        // A resolver is registered for exactly this VIEW intent so that openLinkInExternalBrowser
        // finds an activity to start.
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.test/news")), browser);
        bridge.openLinkInExternalBrowser("https://example.test/news");
        pass(100);
        assertEquals("https://example.test/news", shadowOf(page).getNextStartedActivity().getData().toString());
        bridge.closeNativePayment();
        pass(100);
        assertTrue(page.isFinishing());

        // nativeLogout must reach the game's logout callback and leave the stored token as an
        // empty string.
        bridge.nativeLogout();
        pass(100);
        assertTrue(log().endsWith("登出: 登出账号\n"));
        assertEquals("", SharedPrefUtils.getSaasSdkToken(game));
    }

    private static byte[] png() {
        // Compresses a 4x4 ARGB bitmap to PNG, which is lossless, so the quality of 100 has no
        // effect. The bytes are used both as Base64 for saveImage and as the content of the picked
        // album file.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void aCoinOrderIsPolledUntilPaidAndCanBeStopped() {
        initAndLogin();
        FloatingActivityWeb page = openFloatingPage();
        JsInterface bridge = bridge(page);
        SdkBackend.Order first = backend.addCoinOrder("6");
        bridge.nativePayment("{\"payType\":\"alipay\",\"url\":\"https://pay.example.test\",\"pullType\":\"url\",\"orderId\":\"" + first.id + "\"}");
        // The order is marked paid only after at least two checkCoinOrder polls, so the paid state
        // is seen on a later poll rather than the first one.
        fastWaitFor(() -> backend.calls("checkCoinOrder") >= 2, 10000);
        backend.markPaid(first.id);
        fastWaitFor(() -> String.valueOf(shadowOf(web(page)).getLastEvaluatedJavascript()).startsWith("payResult({\"status\":true"), 20000);

        SdkBackend.Order second = backend.addCoinOrder("30");
        bridge.nativePayment("{\"payType\":\"alipay\",\"url\":\"https://pay.example.test\",\"pullType\":\"url\",\"orderId\":\"" + second.id + "\"}");
        // Call counts add up across both orders, so 5 includes the polls made for the first order.
        fastWaitFor(() -> backend.calls("checkCoinOrder") >= 5, 10000);
        bridge.stopCheckingPaymentStatus();
        pass(200);
        // After stopping, twenty idles of one second each on the main looper must not add a single
        // poll.
        int polls = backend.calls("checkCoinOrder");
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            pass(20);
        }
        assertEquals(polls, backend.calls("checkCoinOrder"));
    }

    @Test
    public void theSpeedGearNeedsTheSpeedLibraries() throws Exception {
        initAndLogin();
        JsInterface bridge = bridge(openFloatingPage());
        // With sSpeedgear off and no speed libraries present, the bridge reports 201.
        assertEquals(201, new JSONObject(bridge.getCurrentSpeedGear()).getInt("isSpeedGear"));
        AppConfig.sSpeedgear = true;
        // Build.getString is a private static method; it reads the system property that gives the
        // CPU ABI, so the library files go into a folder named by that ABI.
        java.lang.reflect.Method property = android.os.Build.class.getDeclaredMethod("getString", String.class);
        property.setAccessible(true);
        String abi = (String) property.invoke(null, "ro.product.cpu.abi");
        File libs = java.nio.file.Files.createTempDirectory("lib").toFile();
        // nativeLibraryDir points at libs/arm64, which is never created, while the two empty .so
        // files are created under libs/<abi>. The 200 expected below depends on the lookup finding
        // them there.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = new File(libs, "arm64").getPath();
        File abiDir = new File(libs, abi);
        abiDir.mkdirs();
        new File(abiDir, "libsubstrate.so").createNewFile();
        new File(abiDir, "libsygamehelper.cy.so").createNewFile();
        try {
            assertEquals(200, new JSONObject(bridge.getCurrentSpeedGear()).getInt("isSpeedGear"));
            // Gear 4 must enable the Jni helper with multiplier 4 and turn on SpUtil's speed flag.
            bridge.setSpeedGear("{\"state\":0,\"gear\":4}");
            assertTrue(com.gamehelper.Jni.getInstance().isEnabled());
            assertEquals(4f, com.gamehelper.Jni.getInstance().getM(), 0f);
            assertTrue(com.cydator.sdk.gamehelper.SpUtil.getIsEnableSpeed());
        } finally {
            // sSpeedgear is static, so it is reset here to keep it out of later tests in the same
            // process.
            AppConfig.sSpeedgear = false;
        }
    }

    @Test
    public void theCustomerServiceBallOpensTheServiceLinkOrTheImage() {
        initGame();
        // show_service_ball "1" with service_type "1" selects the mode that opens service_url.
        com.galderel.kkw.sdk.bean.entity.LoginEntity entity = new com.google.gson.Gson().fromJson(
                "{\"channel_service\":{\"show_service_ball\":\"1\",\"service_type\":\"1\",\"service_url\":\"https://example.test/kefu\"}}",
                com.galderel.kkw.sdk.bean.entity.LoginEntity.class);
        // Setting the login entity is what attaches the customer service ball; no login flow runs
        // in this test.
        com.galderel.kkw.sdk.login.LoginManager.getInstance().setActivity(game).setLoginEntity(entity);
        View ball = (View) field(KeFuFloatingManager.getInstance(), KeFuFloatingManager.class, "floatingView");
        pass(200);
        assertTrue(ball.isAttachedToWindow());
        ball.performClick();
        assertEquals("https://example.test/kefu", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString());
    }

    @Test
    public void noticesShowAfterLoginAndNotAgainTodayIsKept() {
        backend.loginNotices.add(backend.addNotice("维护公告", "<p>今晚维护</p>"));
        initAndLogin();
        Dialog notice = waitForDialogWith("notic_web_view", 10000);
        // Set only after the notice dialog has been found.
        AppConfig.isShowNotice = true;
        click(notice, "saas_x_close_iv");
        assertFalse(notice.isShowing());
        // Closing the notice stores one entry in the notice map.
        assertEquals(1, SharedPrefUtils.getNoticeMap(game, AppConfig.NoticeDesSPName).size());
        // Querying notices again must not show a new dialog, so the latest dialog is still the one
        // already closed.
        com.galderel.kkw.sdk.upheart.QueryNotice.notice(game);
        pass(500);
        assertTrue(latestDialog() == notice);
    }

    @Test
    public void aNewUsersRewardOpensTheRedEnvelopeAndClosingIsReported() {
        backend.newUserRewardFen = 888;
        initAndLogin();
        SaasRedEnvelopeDialog envelope = shownDialog(SaasRedEnvelopeDialog.class);
        click(envelope, "iv_get_red_envelope");
        // 888 fen is shown as "8.88", that is 888 / 100.
        assertEquals("8.88", ((TextView) envelope.findViewById(Utils.getIdentifier("tv_money", "id"))).getText().toString());
        click(envelope, "iv_close");
        assertFalse(envelope.isShowing());
        assertTrue(ShadowLog.getLogsForTag("KKW_LOG").stream().anyMatch(entry -> entry.msg.equals("新人红包已领取")));
    }

    @Test
    public void loggingInElsewhereShowsTheReminderAndLogoutStopsTheChecks() {
        initAndLogin();
        int beats = backend.calls("heartbeat");
        // Waits for one heartbeat more than the count at login, which shows that polling is
        // running before the remote login is triggered.
        fastWaitFor(() -> backend.calls("heartbeat") > beats, 10000);
        backend.loginElsewhere(AppConfig.sUserId);
        // The reminder shown for a login elsewhere is recognized by its tv_exit_game view.
        fastWaitFor(() -> latestDialog() != null && latestDialog().findViewById(Utils.getIdentifier("tv_exit_game", "id")) != null, 10000);

        game.switchAccount.performClick();
        // Heartbeat and chat-check counts are summed. Twenty idles of ten seconds each after
        // logout must leave the sum unchanged.
        int after = backend.calls("heartbeat") + backend.calls("chatCheck");
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
            pass(20);
        }
        assertEquals(after, backend.calls("heartbeat") + backend.calls("chatCheck"));
    }

    @Test
    public void aHeartbeatWithoutAnAnswerKeepsTheSessionAndThePolling() throws Exception {
        initAndLogin();
        backend.stop();
        // The replacement backend still records every request through super.dispatch but answers
        // each one with 503. Calls keep being counted while every heartbeat fails.
        backend = new SdkBackend() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                super.dispatch(request);
                return new MockResponse().setResponseCode(503);
            }
        }.start();
        // More than one heartbeat, with no reminder dialog shown, means failed heartbeats neither
        // end the session nor stop polling.
        fastWaitFor(() -> backend.calls("heartbeat") > 1, 20000);
        assertNull(shownDialog(SaasReminderDialog.class));
    }

    @Test
    public void aChatMessageShowsTheBubbleAndTheRedDot() {
        initAndLogin();
        pass(500);
        // A chat message stamped with the current time for the logged-in user; the next chat poll
        // is expected to pick it up.
        backend.chatMessages.put(AppConfig.sUserId, System.currentTimeMillis());
        fastWaitFor(() -> bubble() != null && bubble().isShowing(), 10000);
        // isPoint is the ball's red dot flag, set together with the bubble.
        assertTrue((Boolean) field(FloatingManager.getInstance(), FloatingManager.class, "isPoint"));
        // Clicking the bubble's content view starts the chat activity with the isChat extra set to
        // true.
        bubble().getContentView().performClick();
        pass(1000);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(chat.getBooleanExtra("isChat", false));
    }
}
