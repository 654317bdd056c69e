/*
 * Debounces clicks with one static timestamp shared by every caller: a call within 800 ms of the
 * last call that returned false counts as fast and leaves the timestamp unchanged.
 */
package com.tellanex.plugin.speed.utils;

public class FastClickUtils {
    private static final long INTERVAL = 800;
    private static long lastClickTime = 0;

    /**
     * 返回值为boolean 说明 如果快速点击了
     * 则返回值为true
     * 如果没有快速点击
     * 则返回值为false
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = (currentTime - lastClickTime);
        // E.g. calls at 1000, 1500 and 1900 ms return false, true and true, since 1500 and 1900
        // are both measured against 1000.
        if (timeInterval < INTERVAL) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }
}
