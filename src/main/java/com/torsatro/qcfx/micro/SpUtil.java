/*
 * Keeps boolean flags in the private qc_micro SharedPreferences of the plugin application, through
 * one lazily built instance.
 */
package com.torsatro.qcfx.micro;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellanex.sdk.plugin.PluginApplication;

/**
 * The shell's saved flags, such as the user's consent to the agreements.
 */
public class SpUtil {
    private static SpUtil instance;
    private final SharedPreferences prefs;

    private SpUtil(Context context) {
        prefs = context.getSharedPreferences("qc_micro", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so racing first calls build one instance; the plugin application must be
     * available by the first call.
     */
    public static synchronized SpUtil getInstance() {
        if (instance == null) {
            instance = new SpUtil(PluginApplication.Companion.getApplication());
        }
        return instance;
    }

    public void saveBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // An unset key reads as false.
        return prefs.getBoolean(key, false);
    }
}
