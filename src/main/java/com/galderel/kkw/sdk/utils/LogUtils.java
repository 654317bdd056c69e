/*
 * Thin wrappers that send each message to android.util.Log at the matching level under the fixed
 * tag KKW_LOG.
 */
package com.galderel.kkw.sdk.utils;

import android.util.Log;

public class LogUtils {
    private static String TAG = "KKW_LOG";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

}
