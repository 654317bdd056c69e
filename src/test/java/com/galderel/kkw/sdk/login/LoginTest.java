/*
 * Robolectric tests drive SaasLoginActivity through phone and SMS, account and password,
 * registration, quick-account, one-click phone auth, stored-token and real-name flows, against a
 * test backend whose users, SMS codes, tokens and loginWay switches the tests set and read. Most
 * flows run initGame, click the game's login button, take the started login activity and then fill
 * and click views by resource-id name. They finish at the mini-account list, where picking a row
 * completes login. Outcomes are judged from the game's callback log text, toasts, dialogs found by
 * a view id and plugin log tags. initAndOpenLogin feeds phoneLoginToMiniList, which ends in
 * miniList, and loginByPhone chains these and then picks row 0.
 */
package com.galderel.kkw.sdk.login;

import static com.galderel.kkw.example.ExampleHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galderel.kkw.example.ExampleGameActivity;
import com.galderel.kkw.example.GameTestBase;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.h5.CustomerServiceJsInterface;
import com.galderel.kkw.sdk.login.customer.SaasCustomerActivity;
import com.galderel.kkw.sdk.login.first_login.SaasFirstLoginFragment;
import com.galderel.kkw.sdk.utils.SharedPrefUtils;
import com.galderel.kkw.sdk.utils.TimeUtils;
import com.galderel.kkw.sdk.utils.Utils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


import standin.backend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameTestBase {
    /**
     * Used both as the typed number and as the key into backend.smsCodes, so the code read back
     * belongs to the number that was sent.
     */
    private static final String PHONE = "13800138000";

    /**
     * Requires that no other activity has been started since init, because startNext takes the
     * next started activity as the login screen.
     */
    private SaasLoginActivity initAndOpenLogin() {
        initGame();
        game.login.performClick();
        return startNext(SaasLoginActivity.class);
    }

    private static boolean shown(SaasLoginActivity login, String id) {
        View v = view(login, id);
        // Tolerates a missing view. isShown also needs every ancestor to be visible, so a view
        // inside a hidden panel counts as not shown.
        return v != null && v.isShown();
    }

    /**
     * Ticks the agreement checkbox before requesting a code. It then waits until the backend has
     * issued the code and types that exact code, so the login matches.
     */
    private ListView phoneLoginToMiniList(SaasLoginActivity login) {
        waitForView(login, "saas_login_phone_btn", 5000);
        type(login, "saas_login_phone_account_et", PHONE);
        click(login, "saas_login_checkbox");
        click(login, "saas_login_get_verification_tv");
        waitFor(() -> backend.smsCodes.containsKey(PHONE), 5000);
        type(login, "saas_login_Verification_et", backend.smsCodes.get(PHONE));
        click(login, "saas_login_phone_btn");
        return miniList(login);
    }

    private static ListView miniList(SaasLoginActivity login) {
        // Waits first for the list view and then separately for a non-empty adapter, since the
        // rows can appear after the view does.
        ListView minis = (ListView) waitForView(login, "select_trumpet_listview", 10000);
        waitFor(() -> minis.getCount() > 0, 5000);
        return minis;
    }

    private static void pick(ListView minis, int position) {
        // Builds the row view from the adapter and passes the position both as the view index and
        // as the position, with id 0, to the list's item-click listener.
        minis.performItemClick(minis.getAdapter().getView(position, null, minis), position, 0);
    }

    private void loginByPhone() {
        SaasLoginActivity login = initAndOpenLogin();
        pick(phoneLoginToMiniList(login), 0);
        // Done once the game log records the login success text.
        waitFor(() -> log().contains("登录成功"), 10000);
    }

    @Test
    public void theFirstScreenAndItsLinksFollowLoginWay() {
        // loginWay phone=2 opens the account screen first. There the password link is hidden, the
        // quick-account link is shown, and that link leads to a pre-filled quick account.
        backend.loginWay.put("phone", 2);
        SaasLoginActivity login = initAndOpenLogin();
        waitForView(login, "saas_login_account_btn", 5000);
        assertEquals("账号登录", ((TextView) view(login, "saas_login_title_tv")).getText().toString());
        assertFalse(shown(login, "saas_account_number_psw_tv"));
        assertTrue(shown(login, "saas_account_other_quick_tv"));
        click(login, "saas_account_other_quick_tv");
        assertTrue(shown(login, "saas_login_quick_btn"));
        waitFor(() -> ((TextView) view(login, "saas_login_quick_et")).getText().length() > 0, 5000);
    }

    @Test
    public void accountLoginRefusesAWrongPasswordAndAcceptsTheRightOne() {
        backend.addAccount("player1", "secret1");
        SaasLoginActivity login = initAndOpenLogin();
        waitForView(login, "saas_other_account_tv", 5000);
        click(login, "saas_other_account_tv");
        click(login, "saas_login_checkbox");
        type(login, "saas_login_account_et", "player1");
        type(login, "saas_login_account_psw_et", "wrong1");
        click(login, "saas_login_account_btn");
        waitFor(() -> log().contains("登录失败"), 5000);
        // A wrong password must reach the game as a login failure carrying the backend's error
        // text as the last log line.
        assertTrue(log().endsWith("登录失败: 账号或密码错误\n"));
        type(login, "saas_login_account_psw_et", "secret1");
        pass(600);
        click(login, "saas_login_account_btn");
        miniList(login);
    }

    @Test
    public void registrationNeedsTheSmsCode() {
        SaasLoginActivity login = initAndOpenLogin();
        waitForView(login, "saas_other_account_tv", 5000);
        click(login, "saas_other_account_tv");
        click(login, "saas_login_account_register_tv");
        assertTrue(shown(login, "saas_register_account_btn"));
        click(login, "saas_register_checkbox");
        type(login, "saas_register_account_et", "newplayer");
        type(login, "saas_set_account_set_pas_et", "pass1234");
        type(login, "saas_registe_phone_et", PHONE);
        click(login, "saas_register_get_verification_tv");
        // Right after a code is requested the button reads a 60-second countdown.
        assertEquals("重新发送60s", ((TextView) view(login, "saas_register_get_verification_tv")).getText().toString());
        waitFor(() -> backend.smsCodes.containsKey(PHONE), 5000);
        // "000000" is not the issued code, so registration is refused with a toast. The real code
        // then succeeds and leads to the mini list.
        type(login, "saas_register_verification_et", "000000");
        click(login, "saas_register_account_btn");
        waitFor(() -> ShadowToast.showedToast("验证码错误"), 5000);
        type(login, "saas_register_verification_et", backend.smsCodes.get(PHONE));
        pass(600);
        click(login, "saas_register_account_btn");
        miniList(login);
        // Only newplayer exists in the backend, so the first user is the one just registered.
        assertEquals("newplayer", backend.users.values().iterator().next().account);
    }

    @Test
    public void quickAccountIsGeneratedChangedAndLogsIn() {
        // Turning both phone and account off in loginWay makes the quick-account screen the first
        // one.
        backend.loginWay.put("phone", 0);
        backend.loginWay.put("account", 0);
        SaasLoginActivity login = initAndOpenLogin();
        TextView account = (TextView) waitForView(login, "saas_login_quick_et", 5000);
        waitFor(() -> account.getText().length() > 0, 5000);
        String first = account.getText().toString();
        // iv_change must produce a different generated account, so the test waits until the text
        // no longer equals the first one.
        click(login, "iv_change");
        waitFor(() -> !first.equals(account.getText().toString()), 5000);
        click(login, "saas_login_checkbox");
        click(login, "saas_login_quick_btn");
        // Quick login saves the credentials as an image, which appears as one row in MediaStore's
        // external images.
        assertEquals("账号密码已保存到您的手机相册!", ShadowToast.getTextOfLatestToast());
        try (android.database.Cursor saved = login.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, saved.getCount());
        }
        pick(miniList(login), 0);
        waitFor(() -> log().contains("登录成功"), 10000);

        // A stored timer that has not ticked yet gives way to the next picture's task.
        boolean[] finished = new boolean[1];
        // Clears the stored timer. The first call, a 1000 ms timer with no task, is never started.
        // The second, 100 ms at 25 ms steps, is started, and its onFished must have run within the
        // 300 ms passed.
        TimeUtils.setTimer(null);
        TimeUtils.getTaskTimer(1000L, 25L, null);
        TimeUtils.getTaskTimer(100L, 25L, new TimeUtils.ITimerTask() {
            @Override
            public void onTask(long time) {
            }

            @Override
            public void onFished() {
                finished[0] = true;
            }
        }).start();
        pass(300);
        assertTrue(finished[0]);
    }

    @Test
    public void aRecreatedLoginScreenKeepsOneLoginPanel() {
        initGame();
        game.login.performClick();
        Intent[] started = new Intent[1];
        // The one-slot array holds the intent, because a lambda can only assign to an effectively
        // final holder; the loop ends on the first non-null started intent.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        ActivityController<SaasLoginActivity> controller = Robolectric.buildActivity(SaasLoginActivity.class, started[0]).setup();
        waitForView(controller.get(), "saas_login_phone_btn", 5000);
        controller.recreate();
        // After recreate, the fragment manager must hold exactly one SaasFirstLoginFragment.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SaasFirstLoginFragment).count());
    }

    @Test
    public void aRefusedOneClickLoginReportsTheFailureToTheGameAndThePlugins() throws Exception {
        backend.stop();
        backend = new SdkBackend() {
            @Override
            protected Object answer(String path, JsonObject body) {
                // Only phoneAuthPns is refused, with code 0; every other path is answered as
                // usual.
                if (path.equals("phoneAuthPns")) {
                    throw new Refusal(0, "本机号码认证失败");
                }
                return super.answer(path, body);
            }
        }.start();
        SaasLoginActivity login = initAndOpenLogin();
        waitForView(login, "saas_other_mobile_phone_tv", 5000);
        click(login, "saas_other_mobile_phone_tv");
        // The refusal reaches the game as a login failure, and the screen then falls back to phone
        // login.
        waitFor(() -> log().contains("登录失败"), 10000);
        waitForView(login, "saas_login_phone_btn", 5000);
        // The ui plugin tag must log the phoneAuth failure event and never its success event.
        assertTrue(ShadowLog.getLogsForTag("插件-ui插件").stream().anyMatch(entry -> entry.msg.contains("login_fail_phoneAuth")));
        assertFalse(ShadowLog.getLogsForTag("插件-ui插件").stream().anyMatch(entry -> entry.msg.contains("login_success_phoneAuth")));
    }

    @Test
    public void afterLoginTheMiniUsersCanBeAddedAndChosen() {
        SaasLoginActivity login = initAndOpenLogin();
        ListView minis = phoneLoginToMiniList(login);
        click(login, "saas_login_trumpet_btn");
        Dialog add = waitForDialogWith("saas_add_trumpet_confirm", 5000);
        type(login, "saas_login_phone_account_et", PHONE);
        ((TextView) add.findViewById(Utils.getIdentifier("saas_set_add_trumpet_et", "id"))).setText("二号");
        click(add, "saas_add_trumpet_confirm");
        // The list should hold the original mini account plus the newly added one.
        waitFor(() -> minis.getAdapter().getCount() == 2, 5000);
        pick(minis, 1);
        // The logging-in dialog shows the chosen mini account's nickname.
        Dialog loggingIn = waitForDialogWith("tv_user_name", 10000);
        assertEquals("二号", ((TextView) loggingIn.findViewById(Utils.getIdentifier("tv_user_name", "id"))).getText().toString());
        waitFor(() -> log().contains("登录成功"), 10000);
        SdkBackend.User user = backend.users.values().iterator().next();
        int second = (Integer) user.minis.keySet().toArray()[1];
        // The success line carries the token, age 25, the second mini id prefixed with "cp", and
        // the nickname.
        assertTrue(log().endsWith("登录成功: token=" + AppConfig.sToken + " age=25 cpUserMiniId=cp" + second + " nickname=二号\n"));
    }

    @Test
    public void theLoggingInDialogsSwitchButtonGoesBackToTheLoginScreen() {
        SaasLoginActivity login = initAndOpenLogin();
        pick(phoneLoginToMiniList(login), 0);
        Dialog loggingIn = waitForDialogWith("iv_switch_account", 10000);
        click(loggingIn, "iv_switch_account");
        pass(2000);
        // After switching from the logging-in dialog the log still holds only the init line, so no
        // login result reached the game.
        assertEquals("初始化成功: 初始化成功\n", log());
        assertTrue(shown(login, "saas_login_root_rl"));
    }

    @Test
    public void oneClickLoginGoesThroughThePluginWhenInitAllowsIt() {
        SaasLoginActivity login = initAndOpenLogin();
        waitForView(login, "saas_other_mobile_phone_tv", 5000);
        click(login, "saas_other_mobile_phone_tv");
        pick(miniList(login), 0);
        waitFor(() -> log().contains("登录成功"), 10000);
        // The one-click plugin path creates a user whose phone starts with 138.
        assertTrue(backend.users.values().iterator().next().phone.startsWith("138"));

        // With ISSHOW_PHONE_SMS false, tapping one-click login is expected to give a
        // recognition-failure toast.
        AppConfig.ISSHOW_PHONE_SMS = false;
        login = startNextLoginAfterSwitch();
        click(login, "saas_other_mobile_phone_tv");
        assertEquals("未能成功识别本机号码", ShadowToast.getTextOfLatestToast());
    }

    private SaasLoginActivity startNextLoginAfterSwitch() {
        game.switchAccount.performClick();
        // Waits 1100 ms after logout before clicking login again; the other repeat-login flows
        // wait the same time.
        pass(1100);
        game.login.performClick();
        SaasLoginActivity login = startNext(SaasLoginActivity.class);
        waitForView(login, "saas_login_phone_btn", 5000);
        return login;
    }

    @Test
    public void aStoredTokenLogsInAutomaticallyAndAFailedOneOpensThePhoneScreen() {
        loginByPhone();
        pass(1100);
        game.login.performClick();
        SaasLoginActivity auto = startNext(SaasLoginActivity.class);
        // A stored token opens the login activity with start-fragment extra 201. After the tokens
        // are cleared, the extra is 100 and the phone screen opens.
        assertEquals(201, auto.getIntent().getIntExtra(Utils.getString(Utils.getIdentifier("saas_handler_start_fragment_key_show", "string")), 0));
        pick(miniList(auto), 0);
        // Two success lines split the log into three parts, so a length of 3 means the automatic
        // login succeeded once more.
        waitFor(() -> log().split("登录成功").length == 3, 10000);

        backend.tokens.clear();
        pass(1100);
        game.login.performClick();
        SaasLoginActivity phone = startNext(SaasLoginActivity.class);
        assertEquals(100, phone.getIntent().getIntExtra(Utils.getString(Utils.getIdentifier("saas_handler_start_fragment_key_show", "string")), 0));
        waitForView(phone, "saas_login_phone_btn", 5000);
    }

    @Test
    public void anAccountWithoutRealNameMustPassTheCheck() {
        backend.newUsersRealNamed = false;
        SaasLoginActivity login = initAndOpenLogin();
        pick(phoneLoginToMiniList(login), 0);
        Dialog realName = waitForDialogWith("real_name_submit_bt", 10000);
        ((TextView) realName.findViewById(Utils.getIdentifier("real_name_name_et", "id"))).setText("张三");
        ((TextView) realName.findViewById(Utils.getIdentifier("real_name_id_card_et", "id"))).setText("11010519491231002X1");
        click(realName, "real_name_submit_bt");
        assertEquals("身份证号格式不正确!", ShadowToast.getTextOfLatestToast());
        assertFalse("wrong check digit", Utils.validate18Idcard("110105194912310021"));
        assertFalse("no such date", Utils.validate18Idcard("110105194902300020"));
        ((TextView) realName.findViewById(Utils.getIdentifier("real_name_id_card_et", "id"))).setText("11010519491231002X");
        pass(600);
        click(realName, "real_name_submit_bt");
        waitFor(() -> log().contains("登录成功"), 10000);
        // The log text is also the assertion message, so a failure shows the whole callback log.
        assertTrue(log(), log().contains(" age=7"));
        assertTrue(AppConfig.sIsReal);
    }

    @Test
    public void closingTheRealNameCheckAsksToExit() {
        backend.newUsersRealNamed = false;
        SaasLoginActivity login = initAndOpenLogin();
        pick(phoneLoginToMiniList(login), 0);
        Dialog realName = waitForDialogWith("real_name_close_iv", 10000);
        click(realName, "real_name_close_iv");
        // Closing the real-name dialog first shows its exit layout. Confirming there is expected
        // to ask to leave the game and to report a login failure.
        assertTrue(realName.findViewById(Utils.getIdentifier("saas_dialog_real_exit_layout", "id")).isShown());
        assertAsksToExit(() -> click(realName, "saas_real_ok"));
        assertTrue(log().contains("登录失败"));
    }

    @Test
    public void agreementLinksForgetDialogAndCustomerServiceAnswer() {
        SaasLoginActivity login = initAndOpenLogin();
        TextView privacy = (TextView) waitForView(login, "saas_login_privacy_tv", 5000);
        ClickableSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class);
        // The privacy text holds exactly two clickable spans; the first opens a web dialog, which
        // is dismissed again.
        assertEquals(2, links.length);
        links[0].onClick(privacy);
        waitForDialogWith("saas_suspension_wb", 5000).dismiss();

        click(login, "saas_other_account_tv");
        click(login, "saas_login_account_forget_tv");
        WebView forget = waitForDialogWith("saas_forget_wb", 5000).findViewById(Utils.getIdentifier("saas_forget_wb", "id"));
        // The forget-password WebView never allows mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, forget.getSettings().getMixedContentMode());

        click(login, "saas_icon_customer_iv");
        SaasCustomerActivity customer = startNext(SaasCustomerActivity.class);
        CustomerServiceJsInterface bridge = (CustomerServiceJsInterface) shadowOf((android.webkit.WebView) view(customer, "customer_web_view")).getJavascriptInterface("android");
        // sUserId is changed after the page has opened, and the bridge returns the new value, so
        // it reads AppConfig when called.
        AppConfig.sUserId = "10001";
        assertEquals("10001", bridge.getUserId());
        assertTrue(bridge.getExtInfo().contains("\"game_id\":\"20001\""));
        assertTrue(bridge.getSkinConfig().contains("#16C5CE"));
    }

    @Test
    public void switchingAccountLogsOutAndTheFloatingPageCanChangeMiniAccount() {
        loginByPhone();
        SdkBackend.User user = backend.users.values().iterator().next();
        user.minis.put(777, "三号");
        AppConfig.queryMiniId = 777;
        AppConfig.sNickName = "三号";
        // Callback code 16 with the new mini id and nickname already in AppConfig must report an
        // account switch to the game.
        SmHandler.sCallback.onSuccess(16, null);
        waitFor(() -> log().contains("切换账号"), 5000);
        assertTrue(log().contains("切换账号: token=" + AppConfig.sToken + " age=25 cpUserMiniId=cp777 nickname=三号"));

        game.switchAccount.performClick();
        // The switch button logs out and leaves the stored token empty, and login can then start
        // again at the phone screen.
        assertTrue(log().endsWith("登出: 登出账号\n"));
        assertEquals("", SharedPrefUtils.getSaasSdkToken(game));
        pass(1100);
        game.login.performClick();
        waitForView(startNext(SaasLoginActivity.class), "saas_login_phone_btn", 5000);
    }
}
