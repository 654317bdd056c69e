/*
 * Exercises SDK start-up and exit through ExampleGameActivity against a local backend under
 * Robolectric. setUp gives each test a fresh SDK, backend and activity; a test then taps the
 * game's buttons, waits within a time limit for a dialog or for log text, and checks the log,
 * AppConfig, shared preferences or the dialog and toast shown. A finished init logs "初始化成功: 初始化成功"
 * and a failed one a line starting with 初始化失败.
 */
package com.galderel.kkw.sdk.comm;

import static com.galderel.kkw.example.ExampleHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.galderel.kkw.example.ExampleGameActivity;
import com.galderel.kkw.sdk.app.SmApplication;
import com.galderel.kkw.sdk.bean.entity.SkinConfig;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.network.beans.BaseResponse;
import com.galderel.kkw.sdk.network.converter.HandGsonResponseBodyConcerter;
import com.galderel.kkw.sdk.utils.ResourceUtils;
import com.galderel.kkw.sdk.utils.SharedPrefUtils;
import com.galderel.kkw.sdk.utils.Utils;
import com.galderel.kkw.sdk.walle.ChannelReader;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import standin.backend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    private SdkBackend backend;
    private ExampleGameActivity game;

    @Before
    public void setUp() throws Exception {
        resetSdk();
        backend = startBackend();
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // A test may leave a SecurityManager installed; clearing it first keeps it out of later
        // tests and of the backend shutdown.
        System.setSecurityManager(null);
        backend.stop();
    }

    /**
     * The game's on-screen log, where each SDK result appears as one line.
     */
    private String log() {
        return game.log.getText().toString();
    }

    /**
     * Saved consent lets init skip the privacy dialog, which is why the tests that call this never
     * answer one.
     */
    private void agreedBefore() {
        SharedPrefUtils.setIsPrivacy(game, "yes");
    }


    @Test
    public void applicationStartReadsConfigDomainsAndSkin() {
        // These are read at application start, before any button is pressed; 18443 is the port the
        // test backend answers on.
        assertEquals("10001", AppConfig.sAppId);
        assertEquals("20001", AppConfig.sGameId);
        assertTrue(AppConfig.domanList.contains("kkw.test:18443"));
        assertEquals("#16C5CE", SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor());
        assertNotNull(Utils.getContext());
        assertSame(RuntimeEnvironment.getApplication(), SmApplication.getInstance());
    }

    @Test
    public void helpersAnswerForWhatTheyAreAskedAndASuccessEnvelopeConverts() throws Exception {
        assertTrue(SmHandler.checkApkExist(game, game.getPackageName()));
        assertFalse(SmHandler.checkApkExist(game, "com.example.absent"));
        // 0 comes back for a styleable name that does not exist.
        assertEquals(0, ResourceUtils.getStyleableResIDByName(game, "no_such_styleable"));
        Gson gson = new Gson();
        HandGsonResponseBodyConcerter<BaseResponse> converter = new HandGsonResponseBodyConcerter<>(gson, gson.getAdapter(BaseResponse.class));
        // A body with code 1 converts into a BaseResponse whose msg is ok.
        assertEquals("ok", converter.convert(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":1,\"msg\":\"ok\"}")).msg);
    }

    @Test
    public void skinConfigThatFailsValidationShowsTheResourceError() {
        SkinConfig valid = SmHandler.getInstance().getSkinConfig();
        // An empty SkinConfig fails validation once init runs, giving the alert below.
        SmHandler.getInstance().setSkinConfig(new SkinConfig());
        game.init.performClick();
        pass(100);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals("资源异常，App将不能继续运行，请联系客服", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        SmHandler.getInstance().setSkinConfig(valid);
        pass(3500);
    }

    @Test
    public void firstRunShowsPrivacyAndAgreeingInitialises() {
        game.init.performClick();
        // Waits up to 10000 for the first-run privacy dialog, found by its agree view.
        Dialog privacy = waitForDialogWith("tv_agree", 10000);
        assertEquals("隐私协议引导", ((TextView) privacy.findViewById(Utils.getIdentifier("tv_title", "id"))).getText().toString());
        click(privacy, "tv_agree");
        waitFor(() -> log().contains("初始化"), 20000);
        // Exactly one line, so init reported once.
        assertEquals("初始化成功: 初始化成功\n", log());
        assertEquals("yes", SharedPrefUtils.getIsPrivacy(game));
        assertTrue(AppConfig.IS_INIT_SDK);
        // Phone login way 1 and ISSHOW_PHONE_SMS true show the init reply was applied.
        assertEquals(1, SmHandler.mInitEntity.getLoginWay().getPhone());
        assertTrue(AppConfig.ISSHOW_PHONE_SMS);
    }

    @Test
    public void refusingPrivacyEndsTheGame() {
        game.init.performClick();
        Dialog privacy = waitForDialogWith("tv_disagree", 10000);
        // Disagreeing must end in an exit request, which assertAsksToExit checks, and the activity
        // must be finishing.
        assertAsksToExit(() -> click(privacy, "tv_disagree"));
        assertTrue(game.isFinishing());
        assertTrue(log().contains("初始化失败"));
    }

    @Test
    public void initMovesToTheNextDomainWhenOneDoesNotAnswer() {
        agreedBefore();
        // Nothing answers on 18444, so init moves to index 1; that index is saved as the string
        // "1".
        AppConfig.domanList = Arrays.asList("kkw.test:18444", "kkw.test:18443");
        game.init.performClick();
        waitFor(() -> log().contains("初始化"), 20000);
        assertEquals("初始化成功: 初始化成功\n", log());
        assertEquals(1, AppConfig.domanode);
        assertEquals("1", SharedPrefUtils.getCurrentURLNode(game));
    }

    @Test
    public void initFailsWhenNoDomainAnswers() {
        agreedBefore();
        AppConfig.domanList = Arrays.asList("kkw.test:18444");
        game.init.performClick();
        // A longer wait than elsewhere leaves room for the attempt on the silent domain.
        waitFor(() -> log().contains("初始化"), 30000);
        assertTrue(log(), log().startsWith("初始化失败"));
        assertTrue(!AppConfig.IS_INIT_SDK);
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndClosingItEndsInit() {
        agreedBefore();
        // Version 3 on the backend is newer than the app, so init stops at the update dialog,
        // whose title names 1.3.0.
        backend.latestVersion = 3;
        game.init.performClick();
        Dialog update = waitForDialogWith("saas_update_close_iv", 20000);
        assertTrue(((TextView) update.findViewById(Utils.getIdentifier("saas_update_text_title", "id"))).getText().toString().contains("1.3.0"));
        assertEquals("修复问题，提升稳定性", ((TextView) update.findViewById(Utils.getIdentifier("saas_update_text_des_tv", "id"))).getText().toString());
        // Nothing is logged while the dialog is open; init reports only after it is closed.
        assertEquals("", log());
        click(update, "saas_update_close_iv");
        waitFor(() -> log().contains("初始化"), 5000);
        assertEquals("初始化成功: 初始化成功\n", log());
    }

    @Test
    public void channelComesFromTheApkSigningBlockElseTheResource() throws Exception {
        // Before a channel is written, the id comes from the resource, here "0".
        assertEquals("0", SmGameSdk.getInstance().getChannelId());
        File apk = File.createTempFile("signed", ".apk");
        writeApkWithChannel(apk, "{\"channel\":\"meituan\",\"buildNo\":\"7\"}");
        assertEquals("meituan", ChannelReader.get(apk).getChannel());
        assertEquals("7", ChannelReader.get(apk).getExtraInfo().get("buildNo"));
        // Pointing sourceDir at the written file makes init read the channel from it.
        game.getApplicationInfo().sourceDir = apk.getAbsolutePath();
        game.init.performClick();
        assertEquals("meituan", AppConfig.sChannelId);
        pass(3500);

        File plain = File.createTempFile("plain", ".apk");
        try (FileOutputStream out = new FileOutputStream(plain)) {
            // Only an end-of-central-directory record at offset 0, with no signing block before
            // it.
            out.write(endOfCentralDirectory(0));
        }
        assertNull(ChannelReader.get(plain));
    }

    @Test
    public void exitConfirmAndCancel() {
        game.exit.performClick();
        click(waitForDialogWith("saas_exit_cancel_bt", 5000), "saas_exit_cancel_bt");
        assertEquals("退出失败: Cancel exit\n", log());
        // More than a second passes, since a second exit call within one second is refused.
        pass(1100);
        game.exit.performClick();
        click(waitForDialogWith("saas_exit_confirm_bt", 5000), "saas_exit_confirm_bt");
        assertTrue(log().endsWith("退出成功: onSuccess\n"));
    }

    @Test
    public void aRepeatedCallWithinASecondIsRefused() {
        game.exit.performClick();
        Dialog first = latestDialog();
        game.exit.performClick();
        // The second tap within a second opens no new dialog and shows the toast instead.
        assertEquals(first, latestDialog());
        assertEquals("请勿重复调用onExit", ShadowToast.getTextOfLatestToast());
    }

    /** An APK's tail: a signing block holding the channel JSON, then an empty central directory. */
    private static void writeApkWithChannel(File file, String json) throws Exception {
        // For the 35-byte JSON used above: pairs is 8 + 4 + 35 = 47, capacity is 8 + 47 + 8 + 16 =
        // 79, and size is 71.
        byte[] value = json.getBytes(StandardCharsets.UTF_8);
        // One ID-value pair: an 8-byte length, the 4-byte id, then the value.
        int pairs = 8 + 4 + value.length;
        ByteBuffer block = ByteBuffer.allocate(8 + pairs + 8 + 16).order(ByteOrder.LITTLE_ENDIAN);
        // The block's size field counts every byte after itself, so its own 8 bytes are left out;
        // the same value is written again just before the magic.
        long size = block.capacity() - 8;
        block.putLong(size).putLong(4 + value.length).putInt(ChannelReader.CHANNEL_BLOCK_ID).put(value);
        block.putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Four bytes precede the block, so the central directory offset is 4 plus its
            // capacity, 83 for the 35-byte JSON.
            out.write(new byte[]{'P', 'K', 3, 4});
            out.write(block.array());
            // The signing block must end just where the central directory begins, which is the
            // position this offset records.
            out.write(endOfCentralDirectory(4 + block.capacity()));
        }
    }

    /**
     * Builds a 22-byte end-of-central-directory record with zero entries, zero directory size and
     * no comment; only the central directory offset varies.
     */
    private static byte[] endOfCentralDirectory(int centralDirOffset) {
        ByteBuffer eocd = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN);
        // The signature, then the disk numbers and the two entry counts, all 0.
        eocd.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0);
        eocd.putInt(0).putInt(centralDirOffset).putShort((short) 0);
        return eocd.array();
    }
}
