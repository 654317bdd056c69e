/*
 * Keeps the speed tool's two settings in a private SharedPreferences file, fetched through
 * Utils.getContext() on each call. Getters fall back to off and step 0; setters use apply, so the
 * new value is visible at once while the disk write happens later.
 */
package com.cydator.sdk.gamehelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.galderel.kkw.sdk.utils.Utils;

/**
 * The speed tool's saved state: whether the speed-up is on and the chosen speed step.
 */
public class SpUtil {
    private static final String NAME = "gamehelper";

    private static SharedPreferences prefs() {
        return Utils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getIsEnableSpeed() {
        return prefs().getBoolean("isEnableSpeed", false);
    }

    public static void setIsEnableSpeed(boolean enable) {
        prefs().edit().putBoolean("isEnableSpeed", enable).apply();
    }

    public static int getIntSpeed() {
        return prefs().getInt("intSpeed", 0);
    }

    public static void setIntSpeed(int speed) {
        prefs().edit().putInt("intSpeed", speed).apply();
    }
}
