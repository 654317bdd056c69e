/*
 * Robolectric tests of the channel layer and its launcher shell. ChannelImpl is driven the way a
 * host framework would: init, login through SaasLoginActivity, role reports, pay through the SDK's
 * pay dialog, logout and exit, with each answer caught by a Recorder listener. The shell tests
 * check that BaseActivity takes the Android ID or else the IMEI as the device id, and that
 * PrivatePolicyActivity asks for the privacy and user agreements once, then starts the game
 * directly, or finishes when refused.
 */
package com.torsatro;

import static com.galderel.kkw.example.ExampleHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.galderel.kkw.example.ExampleGameActivity;
import com.galderel.kkw.example.GameTestBase;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.h5.PayJsInterface;
import com.galderel.kkw.sdk.login.SaasLoginActivity;
import com.galderel.kkw.sdk.utils.Utils;
import com.torsatro.gamesdk.channel.ChannelImpl;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.common.utils.device.DeviceUtil;
import com.torsatro.qcfx.micro.BaseActivity;
import com.torsatro.qcfx.micro.PrivatePolicyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.backend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest extends GameTestBase {
    /** The framework's part: records what the channel tells it. */
    static class Recorder implements ChannelCallBackListener {
        final List<String> events = new ArrayList<>();
        LoginResult login;
        PayResult pay;

        public void onInitResult(boolean success) {
            events.add("init " + success);
        }

        public void onLoginResult(LoginResult result) {
            login = result;
            events.add("login " + result.getType());
        }

        public void onLogout() {
            events.add("logout");
        }

        public void onPayResult(PayResult result) {
            pay = result;
            events.add("pay " + result.getType());
        }

        public void onReportRoleResult(boolean success) {
            events.add("role " + success);
        }
    }


    @Test
    public void theChannelDrivesTheSdk() throws Exception {
        // The account must exist before the channel's login screen signs in with it.
        backend.addAccount("channel", "secret1");
        ChannelImpl channel = new ChannelImpl();
        Recorder framework = new Recorder();
        channel.onCreate(game, null);
        channel.init(game, new HashMap<>(), framework);
        // init is asynchronous, so the test waits up to 20 s for "init true".
        waitFor(() -> framework.events.contains("init true"), 20000);

        channel.login(game, new HashMap<>(), framework);
        // login opens SaasLoginActivity, which the harness takes from the next started activity
        // and signs in.
        SaasLoginActivity login = startNext(SaasLoginActivity.class);
        accountLogin(login, "channel", "secret1");
        waitFor(() -> framework.login != null, 10000);
        // The login extension is JSON carrying the SDK's user id and token from AppConfig.
        JSONObject extension = new JSONObject(framework.login.getExtension());
        assertEquals(AppConfig.sCpMiniId, extension.getString("user_id"));
        assertEquals(AppConfig.sToken, extension.getString("token"));

        // Each upload type is sent as role JSON; counting "role true" before the call makes each
        // wait end on that report's own answer, and the SDK's last role must carry the same type.
        for (String type : new String[]{"JOIN_SERVER", "UPGRADE", "EXIT"}) {
            channel.reportRoleInfo(game, "{\"cp_server_id\":\"1\",\"cp_role_id\":\"1001\",\"cp_role_name\":\"勇者\",\"upload_type\":\"" + type + "\"}", framework);
            long reports = framework.events.stream().filter("role true"::equals).count();
            waitFor(() -> framework.events.stream().filter("role true"::equals).count() > reports, 5000);
            assertEquals(type, SmHandler.lastRoleInfoBean.getUploadType().name());
        }

        // A 1100 ms pause comes before pay, as in the pay tests.
        pass(1100);
        channel.pay(game, "{\"cp_server_id\":\"1\",\"cp_role_id\":\"1001\",\"order_money\":\"600\",\"cp_goods_name\":\"60钻石\",\"cp_order_number\":\"cp-1\",\"request_time\":1700000000}", framework);
        WebView page = waitForDialogWith("pay_web_view", 10000).findViewById(Utils.getIdentifier("pay_web_view", "id"));
        // The backend order takes its money and goods name from the channel's pay JSON.
        SdkBackend.Order order = backend.orders.values().iterator().next();
        assertEquals("600", order.money);
        assertEquals("60钻石", order.goods);
        ((PayJsInterface) shadowOf(page).getJavascriptInterface("android")).onNativePaymentResult("0");
        waitFor(() -> framework.pay != null, 5000);
        assertEquals(PayResult.Type.SUCCESS, framework.pay.getType());

        channel.logout(game, framework);
        // The logout event is checked right after the call, so it is delivered before logout
        // returns.
        assertTrue(framework.events.contains("logout"));
        pass(1100);
        // exit shows the SDK's exit confirmation dialog.
        channel.exit(game, 4, null);
        waitForDialogWith("saas_exit_confirm_bt", 5000);
    }

    /**
     * Each BaseActivity is built after the settings change, and the id read afterwards follows
     * them: a non-empty ANDROID_ID wins, an empty one falls back to the IMEI.
     */
    @Test
    public void theShellTakesTheAndroidIdElseTheImei() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Robolectric.buildActivity(BaseActivity.class).setup();
        assertEquals("a1b2c3", DeviceUtil.getDevicesId());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000001");
        Robolectric.buildActivity(BaseActivity.class).setup();
        assertEquals("860000000000001", DeviceUtil.getDevicesId());
    }

    @Test
    public void thePrivacyLauncherAsksOnceThenStartsTheGame() {
        // The first launch shows the privacy agreement, then the user agreement; the second agree
        // starts the game and finishes the shell.
        PrivatePolicyActivity first = Robolectric.buildActivity(PrivatePolicyActivity.class).setup().get();
        TextView title = (TextView) view(first, "policy_title");
        assertEquals("隐私协议引导", title.getText().toString());
        click(first, "tv_agree");
        assertEquals("用户协议引导", title.getText().toString());
        click(first, "tv_agree");
        Intent game = shadowOf(first).getNextStartedActivity();
        assertEquals(ExampleGameActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // A second launch starts the game at once, so the agreement is remembered.
        PrivatePolicyActivity later = Robolectric.buildActivity(PrivatePolicyActivity.class).setup().get();
        assertEquals(ExampleGameActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeingEndsTheShell() {
        PrivatePolicyActivity shell = Robolectric.buildActivity(PrivatePolicyActivity.class).setup().get();
        assertAsksToExit(() -> click(shell, "tv_disagree"));
        assertTrue(shell.isFinishing());
    }
}
