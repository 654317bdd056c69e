/*
 * Runs the example game end to end in one Robolectric test. setUp clears the SDK's static state
 * and starts the backend; run then presses the game's buttons in a fixed order: init, phone login,
 * role report, pay and exit. After each press it waits for a dialog, view or log line before
 * taking the next step. Every wait polls through ExampleHarness, which advances the main looper's
 * clock, so a screen that never appears fails with a timeout instead of hanging. Pictures are
 * named by screen rather than by step order, which is why 05-exit is taken last.
 */
package com.galderel.kkw.example;

import static com.galderel.kkw.example.ExampleHarness.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.ListView;

import com.galderel.kkw.sdk.h5.PayJsInterface;
import com.galderel.kkw.sdk.utils.Utils;
import com.galderel.kkw.sdk.view.SaasRedEnvelopeDialog;

import com.galderel.kkw.sdk.login.SaasLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.backend.SdkBackend;

/**
 * The start: runs the example game against the stand-in backend, presses its buttons in order,
 * prints each callback and saves a picture of each screen under target/example/.
 * Run with: mvn -B test -Dtest=RunExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunExample {
    /**
     * A new backend for each run: started in setUp and stopped in tearDown, which JUnit calls even
     * when the test fails.
     */
    private SdkBackend backend;

    @Before
    public void setUp() throws Exception {
        // Must come before anything touches the SDK, whose flags and singletons are static and
        // would otherwise carry over from an earlier test in the same JVM.
        resetSdk();
        backend = startBackend();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void run() {
        // setup() takes the activity through create, start and resume, so the SDK's lifecycle
        // hooks have run before the first picture.
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = controller.get();
        snapshot(game, "01-game");

        game.init.performClick();
        // No privacy flag is set beforehand in this run, so after the splash it expects the
        // privacy dialog and agrees to it.
        Dialog splash = waitForDialogWith("iv_splash", 5000);
        snapshot(splash, "02-splash");
        Dialog privacy = waitForDialogWith("tv_agree", 10000);
        snapshot(privacy, "03-privacy");
        click(privacy, "tv_agree");
        // Matches the bare init label, so a failure line also ends the wait.
        waitFor(() -> game.log.getText().toString().contains("初始化"), 20000);
        snapshot(game, "04-initialised");

        // The first login of a new player carries a newcomer red envelope.
        backend.newUserRewardFen = 888;
        game.login.performClick();
        // Waits up to 10 s for the SDK to request an activity and fails if the request names a
        // different class.
        SaasLoginActivity login = startNext(SaasLoginActivity.class);
        waitForView(login, "saas_login_phone_btn", 5000);
        snapshot(login, "06-login-phone");
        // The number is typed and the agreement box ticked before the code is requested; the
        // backend records each issued code in smsCodes by number, and the test reads it from
        // there.
        type(login, "saas_login_phone_account_et", "13800138000");
        click(login, "saas_login_checkbox");
        click(login, "saas_login_get_verification_tv");
        waitFor(() -> backend.smsCodes.containsKey("13800138000"), 5000);
        type(login, "saas_login_Verification_et", backend.smsCodes.get("13800138000"));
        click(login, "saas_login_phone_btn");
        // Picks the first mini user only once the adapter holds at least one row.
        ListView minis = (ListView) waitForView(login, "select_trumpet_listview", 10000);
        waitFor(() -> minis.getCount() > 0, 5000);
        snapshot(login, "07-mini-users");
        minis.performItemClick(minis.getAdapter().getView(0, null, minis), 0, 0);
        Dialog loggingIn = waitForDialogWith("tv_user_name", 10000);
        snapshot(loggingIn, "08-logging-in");
        waitFor(() -> game.log.getText().toString().contains("登录"), 10000);
        snapshot(game, "09-logged-in");
        // Searches every shown dialog, because the envelope need not be the latest one; if none is
        // showing it returns null and the click below throws.
        SaasRedEnvelopeDialog envelope = shownDialog(SaasRedEnvelopeDialog.class);
        click(envelope, "iv_get_red_envelope");
        snapshot(envelope, "09a-red-envelope");
        System.out.println("[example] 新人红包: " + ((android.widget.TextView) envelope.findViewById(Utils.getIdentifier("tv_money", "id"))).getText());
        click(envelope, "iv_close");
        // The first login started the UI plugin: its ball opens the side menu and the speed tool.
        for (android.view.View view : windowViews()) {
            if (view instanceof com.plugin.ui.ui.UIFloatingView) {
                view.findViewById(Utils.getIdentifier("ui_floating_icon", "id")).performClick();
            }
        }
        Dialog menu = waitForDialogWith("ui_floating_rv", 5000);
        snapshot(menu, "10-plugin-menu");
        // pass lets 1.1 s go by in 20 ms steps, running the looper throughout.
        pass(1100);
        android.support.v7.widget.RecyclerView tiles = menu.findViewById(Utils.getIdentifier("ui_floating_rv", "id"));
        // Measured and laid out by hand to 500×500 so the list has child views; without this,
        // getChildAt(0) would have nothing to return.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 500, 500);
        tiles.getChildAt(0).performClick();
        Dialog speed = waitForDialogWith("qc_speed_seek", 5000);
        snapshot(speed, "11-speed-tool");
        click(speed, "qc_speed_close_icon");

        pass(1100);
        game.reportRole.performClick();
        waitFor(() -> game.log.getText().toString().contains("上报角色"), 5000);
        game.pay.performClick();
        Dialog pay = waitForDialogWith("pay_web_view", 10000);
        snapshot(pay, "12-pay-page");
        // The cashier page reports the payment through the bridge the SDK registered.
        WebView page = pay.findViewById(Utils.getIdentifier("pay_web_view", "id"));
        ((PayJsInterface) shadowOf(page).getJavascriptInterface("android")).onNativePaymentResult("0");
        // The bridge call above reports "0" as the page would, after which the test waits for the
        // pay label.
        waitFor(() -> game.log.getText().toString().contains("支付"), 5000);
        pass(1100);

        // The exit dialog is dismissed with cancel, so no exit is requested; the wait matches the
        // bare exit label.
        game.exit.performClick();
        Dialog exit = waitForDialogWith("saas_exit_confirm_bt", 5000);
        snapshot(exit, "05-exit");
        click(exit, "saas_exit_cancel_bt");
        waitFor(() -> game.log.getText().toString().contains("退出"), 5000);
        System.out.println("[example] log:\n" + game.log.getText());
    }
}
