package com.galderel.kkw.sdk.walle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the channel written into the APK Signing Block under CHANNEL_BLOCK_ID: a JSON object whose
 * "channel" entry is the channel and whose other entries are extra information.
 */
public class ChannelReader {
    public static final int CHANNEL_BLOCK_ID = 0x71777777;
    public static final String CHANNEL_KEY = "channel";

    public static ChannelInfo get(File apkFile) {
        Map<String, String> result = getMap(apkFile);
        if (result == null) {
            return null;
        }
        String channel = result.remove(CHANNEL_KEY);
        return new ChannelInfo(channel, result);
    }

    public static Map<String, String> getMap(File apkFile) {
        String raw = PayloadReader.getString(apkFile, CHANNEL_BLOCK_ID);
        if (raw == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(raw);
            Map<String, String> result = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, object.getString(key));
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
