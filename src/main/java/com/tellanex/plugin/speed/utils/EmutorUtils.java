/*
 * Guesses whether the app runs on an emulator by matching Build fields against known emulator
 * markers; the first matching test ends the check with true, and false comes only when none
 * matches.
 */
package com.tellanex.plugin.speed.utils;

import android.content.Context;
import android.os.Build;

/**
 * Tells an emulator from a phone by the build properties.
 */
public class EmutorUtils {
    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
