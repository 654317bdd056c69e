/*
 * Resolves layouts, views, drawables and colours by name with getIdentifier against the package in
 * the static resPackageName. getInstance keeps one instance and rebuilds it when a different
 * Context is passed, but the package name comes from the first context and is kept after that.
 */
package com.cydator.sdk.gamehelper.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Looks resources up by name in the package getBTWResPackageName() names: this app's, unless a
 * resource APK has been set.
 */
public class ReflectResource {
    private static ReflectResource instance;
    private static String resPackageName;
    private final Context context;

    private ReflectResource(Context context) {
        this.context = context;
        if (resPackageName == null) {
            resPackageName = context.getPackageName();
        }
    }

    public static synchronized ReflectResource getInstance(Context context) {
        // Contexts are compared by identity, so any other Context object replaces the instance.
        if (instance == null || instance.context != context) {
            instance = new ReflectResource(context);
        }
        return instance;
    }

    /** The package whose resources the speed dialog uses. */
    public static String getBTWResPackageName() {
        return resPackageName;
    }

    /**
     * An unknown name gives 0, for which inflate, getDrawable and getColor throw.
     */
    private int id(String name, String type) {
        return context.getResources().getIdentifier(name, type, getBTWResPackageName());
    }

    public View getLayoutView(String layoutName) {
        return LayoutInflater.from(context).inflate(id(layoutName, "layout"), null);
    }

    public View getWidgetView(View root, String idName) {
        return root.findViewById(id(idName, "id"));
    }

    public int getDrawableId(String name) {
        return id(name, "drawable");
    }

    public Drawable getDrawable(String name) {
        return context.getResources().getDrawable(getDrawableId(name));
    }

    public int getColor(String name) {
        return context.getResources().getColor(id(name, "color"));
    }
}
