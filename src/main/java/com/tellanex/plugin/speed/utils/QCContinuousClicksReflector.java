/*
 * Pauses or resumes the continuous-click feature in two independent ways, both through reflection
 * on classes named only by string. One way calls setPaused on the float class's singleton; the
 * other calls a static status method on the native class with the flag inverted. The singleton and
 * both Method objects are cached in static fields once found, so later calls skip the lookup. Any
 * failure is logged and reported as false instead of being thrown.
 */
package com.tellanex.plugin.speed.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers for controlling the QC continuous clicks plugin.
 */
public final class QCContinuousClicksReflector {

    private static final String TARGET_CLASS =
            "com.tellanex.plugin.qccontinuousclicks.QCContinuousClicksFloat";
    private static final String NATIVE_CLASS = "com.tellanex.click.QcClickNative";
    private static final String TAG = "QCClicksReflect";

    /**
     * Stays null until a lookup yields a non-null object, so a failed lookup is tried again on the
     * next call.
     */
    private static Object sInstance;
    private static Method sSetPausedMethod;
    private static Method sNativeStatusMethod;

    private QCContinuousClicksReflector() {
    }

    /**
     * Pause or resume the continuous clicks plugin; returns true if either the
     * instance call or the native status call succeeded.
     */
    public static boolean setPaused(boolean paused) {
        // Both calls always run, even when the first fails; e.g. setPaused(true) passes true to
        // the instance and false to status, and returns true if either call went through.
        boolean kotlinCallSucceeded = reflectSetPaused(paused);
        boolean nativeCallSucceeded = reflectNativeStatus(!paused);
        return kotlinCallSucceeded || nativeCallSucceeded;
    }

    private static boolean reflectSetPaused(boolean paused) {
        try {
            Object instance = getInstance();
            if (instance == null) {
                Log.e(TAG, "instance == null");
                return false;
            }
            // Resolved on the runtime class of the instance rather than on the named class, then
            // reused for every later call.
            if (sSetPausedMethod == null) {
                sSetPausedMethod = instance.getClass().getDeclaredMethod("setPaused", boolean.class);
                sSetPausedMethod.setAccessible(true);
            }
            sSetPausedMethod.invoke(instance, paused);
            return true;
        } catch (Throwable throwable) {
            Log.e(TAG, "setPaused reflect failed", throwable);
            return false;
        }
    }

    private static boolean reflectNativeStatus(boolean enable) {
        try {
            if (sNativeStatusMethod == null) {
                Class<?> nativeClass = Class.forName(NATIVE_CLASS);
                sNativeStatusMethod = nativeClass.getDeclaredMethod("status", boolean.class);
                sNativeStatusMethod.setAccessible(true);
            }
            // The null receiver requires status to be static; otherwise invoke throws, and the
            // catch below logs it and returns false.
            sNativeStatusMethod.invoke(null, enable);
            return true;
        } catch (Throwable throwable) {
            Log.e(TAG, "native status reflect failed", throwable);
            return false;
        }
    }

    /**
     * Tries a static getInstance() first and, when that method is missing or returns null, a
     * static INSTANCE field. Returns null without logging when neither member exists, and with
     * logging when the class cannot be loaded or a call throws.
     */
    private static Object getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        try {
            Class<?> clazz = Class.forName(TARGET_CLASS);
            try {
                Method getInstanceMethod = clazz.getDeclaredMethod("getInstance");
                getInstanceMethod.setAccessible(true);
                sInstance = getInstanceMethod.invoke(null);
                if (sInstance != null) {
                    return sInstance;
                }
            } catch (NoSuchMethodException ignored) {
                // fall through
            }
            try {
                Field field = clazz.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                sInstance = field.get(null);
                return sInstance;
            } catch (NoSuchFieldException ignored) {
                // no INSTANCE field
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "getInstance reflect failed", throwable);
        }
        return null;
    }
}
