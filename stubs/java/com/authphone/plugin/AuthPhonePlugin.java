package com.authphone.plugin;

import com.tellanex.sdk.plugin.Plugin;
import com.tellanex.sdk.plugin.PluginListener;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the carrier one-click-login plugin (the real one asks the carrier for a token).
 * Registered under the meta-data key "AuthPhone": it answers "init_phoneAuth" with a token made
 * from the request, in the shape SmHandler.init's listener reads, and ignores other messages.
 */
public class AuthPhonePlugin extends Plugin {
    private PluginListener listener;

    @Override
    public String getPluginName() {
        return "AuthPhone";
    }

    @Override
    public void setPluginListener(PluginListener listener) {
        this.listener = listener;
    }

    @Override
    public void callPluginMessages(String pluginString) {
        try {
            JSONObject message = new JSONObject(pluginString);
            if (!"init_phoneAuth".equals(message.optString("eventName")) || listener == null) {
                return;
            }
            JSONObject answer = new JSONObject();
            answer.put("pluginName", getPluginName());
            answer.put("token", "pns-" + UUID.nameUUIDFromBytes(pluginString.getBytes(StandardCharsets.UTF_8)));
            listener.onEvent(answer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
