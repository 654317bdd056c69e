/*
 * Robolectric tests of PluginManager. Its single instance holds the plugins listed in
 * pluginSettings.json whose keys map to class names in the app's manifest meta-data. The first
 * test routes JSON messages by eventName and receives the AuthPhone plugin's answer through the
 * listener. The second registers RecordingPlugin in the meta-data, resets the static instance so a
 * new manager reads it, and checks that the game activity's lifecycle calls and activity results
 * reach the plugin in order.
 */
package com.tellanex.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.galderel.kkw.example.ExampleGameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @Test
    public void initPhoneAuthComesBackThroughTheListenerAndKeysWithoutMetaDataAreSkipped() throws Exception {
        List<String> events = new ArrayList<>();
        // pluginSettings.json also lists "JiaSuQi_UI", which has no meta-data here: building the
        // manager must skip it and still load the AuthPhone plugin.
        PluginManager manager = PluginManager.Companion.getInstance();
        // Every message a plugin sends back is added to events as its raw JSON string.
        manager.setPluginListener(events::add);

        // An unknown eventName yields no callback.
        manager.callPluginMessages("{\"eventName\":\"other\"}");
        assertTrue(events.isEmpty());

        // "init_phoneAuth" yields exactly one event from AuthPhone carrying a non-empty token.
        manager.callPluginMessages("{\"eventName\":\"init_phoneAuth\"}");
        assertEquals(1, events.size());
        JSONObject event = new JSONObject(events.get(0));
        assertEquals("AuthPhone", event.getString("pluginName"));
        assertTrue(event.getString("token").length() > 0);
    }

    /** A plugin of the game's own, registered under "JiaSuQi_UI", that notes the hooks it gets. */
    public static class RecordingPlugin extends Plugin {
        /**
         * Static, so one list collects the calls made on any instance the manager creates; the
         * expected list assumes it starts empty.
         */
        static final List<String> hooks = new ArrayList<>();

        public String getPluginName() {
            return "JiaSuQi_UI";
        }

        public void setPluginListener(PluginListener listener) {
        }

        public void callPluginMessages(String pluginString) {
        }

        public void onStart(Context context) {
            hooks.add("onStart");
        }

        public void onRestart(Context context) {
            hooks.add("onRestart");
        }

        public void onStop(Context context) {
            hooks.add("onStop");
        }

        public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
            hooks.add("onActivityResult " + requestCode);
        }

        public void onDestroy(Context context) {
            hooks.add("onDestroy");
        }
    }

    @Test
    public void theGamesLifecycleCallsReachThePlugins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Mapping "JiaSuQi_UI" to this class name in the meta-data makes the manager create a
        // RecordingPlugin for that settings key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("JiaSuQi_UI", RecordingPlugin.class.getName());
        // The manager is cached in a static field; setting it to null makes the next use build a
        // new one from the changed meta-data, and the second reset keeps later tests from getting
        // this plugin.
        Field manager = PluginManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        // setup has already started the activity, so this adds stop, restart and start to the
        // first onStart.
        controller.pause().stop().restart().resume();
        ExampleGameActivity game = controller.get();
        game.startActivityForResult(new Intent("pick"), 7);
        // The result for request code 7 reaches the plugin as "onActivityResult 7".
        shadowOf(game).receiveResult(new Intent("pick"), Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        manager.set(null, null);
        // Pause and resume do not appear because the plugin records only the five hooks it
        // overrides.
        assertEquals(Arrays.asList("onStart", "onStop", "onRestart", "onStart", "onActivityResult 7", "onStop", "onDestroy"),
                RecordingPlugin.hooks);
    }
}
