/*
 * Robolectric tests of the speed plugins. The first drives QcSpeedManager's dialog and checks the
 * JavaScript sent to a QCWebView page. The second checks that setSpeed reaches the hook of the
 * engine type passed to init: the Cocos JavaScript bridge, the Jni hook, or a native library that
 * cannot load under Robolectric. The third checks the SpeedViewDailog fragment's steps, the speed
 * it stores in SpUtil and its toggling of the Jni hook. QcSpeedManager and Jni are singletons, so
 * the speed, open state and hook state they keep carry from one step to the next within a test.
 */
package com.tellanex.plugin.speed;

import static com.galderel.kkw.example.ExampleHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cydator.sdk.gamehelper.SpUtil;
import com.cydator.sdk.gamehelper.widget.SpeedViewDailog;
import com.galderel.kkw.example.GameTestBase;
import com.galderel.kkw.sdk.utils.Utils;
import com.gamehelper.Jni;
import com.plugin.ui.ReflexUtils;
import com.tellanex.plugin.qcwebview.QCWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SpeedTest extends GameTestBase {

    /**
     * Reads the text of a dialog TextView found by resource name.
     */
    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(Utils.getIdentifier(id, "id"))).getText().toString();
    }

    @Test
    public void theSpeedDialogStaysWithinItsRangeAndDrivesTheH5Page() {
        QcSpeedManager manager = QcSpeedManager.getInstance(game);
        manager.init();
        QCWebView page = new QCWebView(game);
        ReflexUtils.invokeSingleton(game, "com.tellanex.plugin.speed.QcSpeedManager", "showSpeedUI");
        Dialog dialog = waitForDialogWith("qc_speed_seek", 5000);
        // One press of minus from the starting speed shows "1", the lower bound.
        click(dialog, "qc_sub_speed");
        assertEquals("1", text(dialog, "qc_speed_tv"));
        // Play opens acceleration, and the page is told the current speed as accelerateTime(1.0).
        click(dialog, "qc_speed_play_iv");
        assertTrue(manager.isOpen());
        assertEquals("accelerateTime(1.0)", shadowOf(page).getLastEvaluatedJavascript());
        // Three presses of plus step 1 to 4, each sent to the page.
        for (int i = 0; i < 3; i++) {
            click(dialog, "qc_add_speed");
        }
        assertEquals("accelerateTime(4.0)", shadowOf(page).getLastEvaluatedJavascript());
        // Twenty more presses stop at 10, the upper bound.
        for (int i = 0; i < 20; i++) {
            click(dialog, "qc_add_speed");
        }
        assertEquals("10", text(dialog, "qc_speed_tv"));
        // Stopping resets the page to accelerateTime(1.0) while the shown speed stays 10.
        click(dialog, "qc_speed_play_iv");
        assertFalse(manager.isOpen());
        assertEquals("accelerateTime(1.0)", shadowOf(page).getLastEvaluatedJavascript());

        ((CheckBox) dialog.findViewById(Utils.getIdentifier("qc_speed_setting_check", "id"))).setChecked(true);
        assertTrue(manager.isQuick());
        // Turning on quick mode shows a tips dialog that mentions the floating ball.
        assertTrue(text(waitForDialogWith("qc_speed_tips_tv", 5000), "qc_speed_tips_tv").contains("悬浮球"));
        android.view.View quick = null;
        // The loop keeps the last window view with the quick-layout id.
        for (android.view.View view : windowViews()) {
            if (view.getId() == Utils.getIdentifier("qc_speed_quick_layout", "id")) {
                quick = view;
            }
        }
        assertTrue(quick.getVisibility() == android.view.View.VISIBLE);
        // Clicking the quick layout reopens acceleration at the kept speed of 10.
        quick.performClick();
        assertTrue(manager.isOpen());
        assertEquals("accelerateTime(10.0)", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void theSpeedReachesTheHookOfTheConfiguredEngine() {
        QcSpeedManager manager = QcSpeedManager.getInstance(game);
        // Engine type 3 sends timeHook with the speed as a float to the Cocos JavaScript bridge.
        manager.init(game, 3, 0, "", "");
        manager.setOpen(game, true);
        manager.setSpeed(game, "3");
        assertEquals("timeHook(3.0);", CocosJavascriptJavaBridge.scripts.get(CocosJavascriptJavaBridge.scripts.size() - 1));

        // With an emulator fingerprint and an armeabi-v7a library path, engine type 4 hooks the
        // named library through Jni, and setSpeed sets Jni's multiplier.
        ShadowBuild.setFingerprint("generic/sdk_phone_armv7/generic:11");
        game.getApplicationInfo().nativeLibraryDir = "/data/app/game/lib/armeabi-v7a";
        manager.init(game, 4, 0, "libgame.so", "");
        assertTrue(Jni.getInstance().isHooked());
        manager.setSpeed(game, "5");
        assertEquals(5f, Jni.getInstance().getM(), 0f);
        // A library path ending in "arm" also gets the hook, shown by the multiplier following
        // setSpeed to 6.
        game.getApplicationInfo().nativeLibraryDir = "/data/app/game/lib/arm";
        manager.init(game, 4, 0, "libgame.so", "");
        manager.setSpeed(game, "6");
        assertEquals(6f, Jni.getInstance().getM(), 0f);

        // With the Robolectric fingerprint, engine type 0 initialises without error, but engine
        // type 1 tries to load the "qcspeed" native library, which fails with
        // UnsatisfiedLinkError.
        ShadowBuild.setFingerprint("robolectric");
        manager.init(game, 0, 0, "libgame.so", "");
        try {
            manager.init(game, 1, 0, "libgame.so", "update");
            fail("the native hook's library loaded");
        } catch (UnsatisfiedLinkError expected) {
            assertTrue(expected.getMessage().contains("qcspeed"));
        }
    }

    @Test
    public void theGameHelperDialogShowsStepsKeepsThemAndTogglesTheHook() {
        // The dialog starts at "x0.5". Minus stores speed 0, twelve presses of plus reach "x10"
        // and store 10, and setting the seek bar to 75 stores 7.
        new SpeedViewDailog().show(game.getFragmentManager(), "speed");
        Dialog dialog = waitForDialogWith("gamehelper_text_speed_max", 5000);
        assertEquals("x0.5", text(dialog, "gamehelper_text_speed_max"));
        click(dialog, "gamehelper_images_accelerate_less");
        assertEquals(0, SpUtil.getIntSpeed());
        for (int i = 0; i < 12; i++) {
            click(dialog, "gamehelper_images_accelerate_plus");
        }
        assertEquals("x10", text(dialog, "gamehelper_text_speed_max"));
        assertEquals(10, SpUtil.getIntSpeed());
        ((android.widget.SeekBar) dialog.findViewById(Utils.getIdentifier("gamehelper_id_seekbar_process", "id"))).setProgress(75);
        assertEquals(7, SpUtil.getIntSpeed());
        // The play button toggles both the stored enable flag and the Jni hook, which takes the
        // stored speed 7 as its multiplier.
        click(dialog, "gamehelper_images_play_accelerate");
        assertTrue(SpUtil.getIsEnableSpeed());
        assertTrue(Jni.getInstance().isEnabled());
        assertEquals(7f, Jni.getInstance().getM(), 0f);
        click(dialog, "gamehelper_images_play_accelerate");
        assertFalse(Jni.getInstance().isEnabled());
    }
}
