package com.tellanex.plugin.speed.utils;

import android.content.Context;

public class ResIdUtils {

    /**
     * 获取layout布局的资源id
     *
     * @param context：上下文
     * @param name：layout的名称
     * @return int值，失败返回0
     */
    public static int layout(Context context, String name) {
        return getId(context, name, "layout");
    }

    /**
     * 获取id的资源id
     *
     * @param context：上下文
     * @param name：id的名称
     * @return int值，失败返回0
     */
    public static int id(Context context, String name) {
        return getId(context, name, "id");
    }

    /**
     * 获取图片资源id
     *
     * @param context：上下文
     * @param name：图名
     * @return int值，失败返回0
     */
    public static int drawable(Context context, String name) {
        return getId(context, name, "drawable");
    }

    /**
     * 获取布局使用的图片资源id
     *
     * @param context：上下文
     * @param name：图名
     * @return int值，失败返回0
     */
    public static int mipmap(Context context, String name) {
        return getId(context, name, "mipmap");
    }

    /**
     * 获取string的资源id
     *
     * @param context：上下文
     * @param name：string的名称
     * @return int值，失败返回0
     */
    public static int string(Context context, String name) {
        return getId(context, name, "string");
    }

    /**
     * className is the resource type passed to getIdentifier. A null context or name returns 0,
     * the same value getIdentifier gives when no resource matches.
     */
    private static int getId(Context context, String name, String className) {
        if (context == null || name == null) {
            return 0;
        }

        // Names are resolved only under the context's own package name.
        return context.getResources().getIdentifier(
                name,
                className,
                context.getPackageName());
    }
}
