package com.tellanex.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @Test
    public void initPhoneAuthComesBackThroughTheListenerAndKeysWithoutMetaDataAreSkipped() throws Exception {
        List<String> events = new ArrayList<>();
        // pluginSettings.json also lists "JiaSuQi_UI", which has no meta-data here: building the
        // manager must skip it and still load the AuthPhone plugin.
        PluginManager manager = PluginManager.Companion.getInstance();
        manager.setPluginListener(events::add);

        manager.callPluginMessages("{\"eventName\":\"other\"}");
        assertTrue(events.isEmpty());

        manager.callPluginMessages("{\"eventName\":\"init_phoneAuth\"}");
        assertEquals(1, events.size());
        JSONObject event = new JSONObject(events.get(0));
        assertEquals("AuthPhone", event.getString("pluginName"));
        assertTrue(event.getString("token").length() > 0);
    }
}
