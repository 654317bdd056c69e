/*
 * Robolectric test that after init and login the UIFloatingView ball is attached to a window, and
 * that its icon opens a menu dialog whose single tile, named "加速器", opens the speed dialog.
 */
package com.plugin.ui;

import static com.galderel.kkw.example.ExampleHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galderel.kkw.example.ExampleGameActivity;
import com.galderel.kkw.example.GameTestBase;
import com.galderel.kkw.sdk.login.SaasLoginActivity;
import com.galderel.kkw.sdk.utils.SharedPrefUtils;
import com.galderel.kkw.sdk.utils.Utils;
import com.plugin.ui.ui.UIFloatingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class PluginUiTest extends GameTestBase {


    /**
     * Scans every window view and returns the first UIFloatingView, or null when none is attached,
     * which the test's assertNotNull then reports.
     */
    private static UIFloatingView uiBall() {
        for (View view : windowViews()) {
            if (view instanceof UIFloatingView) {
                return (UIFloatingView) view;
            }
        }
        return null;
    }


    @Test
    public void theFirstLoginShowsTheUiBallWhoseMenuOpensTheSpeedUi() {
        initAndLogin();
        UIFloatingView ball = uiBall();
        assertNotNull(ball);
        ball.findViewById(Utils.getIdentifier("ui_floating_icon", "id")).performClick();
        Dialog menu = waitForDialogWith("ui_floating_rv", 5000);
        RecyclerView tiles = menu.findViewById(Utils.getIdentifier("ui_floating_rv", "id"));
        // The RecyclerView creates its child views only in a layout pass, so it is measured and
        // laid out at 500 by 500; without this getChildAt(0) would return null.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 500, 500);
        assertEquals(1, tiles.getAdapter().getItemCount());
        View tile = tiles.getChildAt(0);
        assertEquals("加速器", ((TextView) tile.findViewById(Utils.getIdentifier("ui_item_name", "id"))).getText().toString());
        // The tile is clicked only after a 1100 ms pause, the same pause the pay tests take
        // between clicks.
        pass(1100);
        tile.performClick();
        Dialog speed = waitForDialogWith("qc_speed_seek", 5000);
        assertTrue(speed.isShowing());
    }
}
