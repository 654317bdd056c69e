package com.plugin.ui.utils;

/**
 * @功能描述 : 避免点击按钮过快，导致出现创建多个实例的问题
 */
public class FastClickUtils {

    /**
     * 记录用户点击的时间
     */
    private static long lastClickTime = 0;
    /**
     * 多次点击按钮之间的间隔时间，默认是800毫秒
     */
    private static final long INTERVAL = 800;

    /**
     * 判断系统时间，防止点击按钮过快，导致出现创建多个实例的问题
     *
     * @return 是否快速点击
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) < INTERVAL) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

}
