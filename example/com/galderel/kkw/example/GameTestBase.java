package com.galderel.kkw.example;

import static com.galderel.kkw.example.ExampleHarness.*;

import com.galderel.kkw.sdk.upheart.UserUpHeart;
import com.galderel.kkw.sdk.utils.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;

import standin.backend.SdkBackend;

/**
 * What the tests of the example game share: a fresh SDK, the stand-in backend, the game's screen
 * and a user who agreed to the privacy policy before.
 */
public abstract class GameTestBase {
    protected SdkBackend backend;
    protected ExampleGameActivity game;

    @Before
    public void startGame() throws Exception {
        resetSdk();
        backend = startBackend();
        game = org.robolectric.Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        SharedPrefUtils.setIsPrivacy(game, "yes");
    }

    @After
    public void stopGame() throws Exception {
        UserUpHeart.logout();
        System.setSecurityManager(null);
        backend.stop();
    }

    protected String log() {
        return game.log.getText().toString();
    }

    protected void initGame() {
        game.init.performClick();
        waitFor(() -> log().contains("初始化成功"), 20000);
    }

    /** Initialises, then logs in with a new account and its first mini user. */
    protected void initAndLogin() {
        backend.addAccount("player", "secret1");
        initGame();
        login();
    }

    /** Logs in with the account initAndLogin made, through the SDK's login screen. */
    protected void login() {
        game.login.performClick();
        accountLogin(startNext(com.galderel.kkw.sdk.login.SaasLoginActivity.class), "player", "secret1");
        waitFor(() -> log().contains("登录成功"), 10000);
    }
}
