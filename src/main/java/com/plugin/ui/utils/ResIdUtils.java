package com.plugin.ui.utils;

import android.content.Context;

/**
 * @功能描述 : 获取资源id工具类，用于反射获取
 */
public class ResIdUtils {

    /**
     * 获取布局资源id
     *
     * @param context  上下文
     * @param idString 资源名称
     * @return 资源ID
     */
    public static int layout(Context context, String idString) {
        return getId(context, idString, "layout");
    }

    /**
     * 获取控件资源id
     *
     * @param context  上下文
     * @param idString 资源名称
     * @return 资源ID
     */
    public static int id(Context context, String idString) {
        return getId(context, idString, "id");
    }

    /**
     * 获取图片资源id
     *
     * @param context  上下文
     * @param idString 资源名称
     * @return 资源ID
     */
    public static int drawable(Context context, String idString) {
        return getId(context, idString, "drawable");
    }

    /**
     * 获取图片资源id
     *
     * @param context  上下文
     * @param idString 资源名称
     * @return 资源ID
     */
    public static int mipmap(Context context, String idString) {
        return getId(context, idString, "mipmap");
    }

    /**
     * 获取字符资源id
     *
     * @param context  上下文
     * @param idString 资源名称
     * @return 资源ID
     */
    public static int string(Context context, String idString) {
        return getId(context, idString, "string");
    }

    private static int getId(Context context, String idString, String type) {
        if (context == null || idString == null){
            return 0;
        }
        return context.getResources().getIdentifier(idString, type, context.getPackageName());
    }

}
