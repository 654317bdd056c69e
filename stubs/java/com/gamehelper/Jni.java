package com.gamehelper;

import android.app.Activity;

/**
 * Stand-in for the native speed hook: keeps the state the callers set (hooked, enabled, the speed
 * multiplier) instead of changing the game's clock.
 */
public class Jni {
    private static final Jni instance = new Jni();
    private Activity activity;
    private boolean hooked;
    private boolean enabled;
    private float multiplier = 1f;

    public static Jni getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void startHook() {
        hooked = true;
    }

    public void setEE(boolean enabled) {
        this.enabled = enabled;
    }

    public void setM(float multiplier) {
        this.multiplier = multiplier;
    }

    public boolean isHooked() {
        return hooked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getM() {
        return multiplier;
    }
}
