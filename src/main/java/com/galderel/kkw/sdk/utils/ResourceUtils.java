/*
 * Finds Android resource IDs by name at run time, for the app's own package. Most methods call
 * Resources.getIdentifier with a fixed resource type and return 0 when nothing matches. The two
 * styleable lookups instead use reflection to read the nested styleable class of the generated R
 * class directly.
 */
package com.galderel.kkw.sdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceUtils {

    /**
     * Loads the class named <package>.R and scans its nested classes for one whose simple name
     * equals type, then returns the static field named name. For example, type "styleable" with
     * name "Foo" yields R.styleable.Foo. A missing class or any reflection error is printed and
     * gives null, as does a missing field.
     */
    public static Object getResourceFieldValue(Context c, String name,
                                               String type) {
        String rName = c.getPackageName() + ".R";
        try {
            Class<?> R = Class.forName(rName);
            Class<?>[] classes = R.getClasses();

            for (Class<?> cls : classes) {
                if (cls.getSimpleName().equals(type)) {
                    Field[] fields = cls.getFields();
                    for (Field field : fields) {
                        String fieldName = field.getName();
                        if (fieldName.equals(name)) {
                            System.out.println(fieldName);
                            // get(null) works because R fields are static. The result is boxed: an
                            // Integer for an index entry, or an int[] for an array entry.
                            return field.get(null);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * getIdentifier returns 0 when the name is not found, and the same holds for every
     * getIdentifier wrapper below, so callers should check for 0 before use.
     */
    public static int getAnimResIDByName(Context c, String name) {
        return c.getResources().getIdentifier(name, "anim", c.getPackageName());
    }

    public static int getBoolResIDByName(Context c, String name) {
        return c.getResources()
                .getIdentifier(name, "bool", c.getPackageName());
    }

    public static int getColorResIDByName(Context c, String name) {
        return c.getResources().getIdentifier(name, "color", c.getPackageName());
    }

    public static int getDimen(Context c, String name) {
        return c.getResources().getIdentifier(name, "dimen", c.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable",
                context.getPackageName());
    }

    public static int getId(Context c, String name) {
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    public static int getIntegerResIDByName(Context c, String name) {
        return c.getResources().getIdentifier(name, "integer", c.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout",
                context.getPackageName());
    }

    public static int getMipmap(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap",
                context.getPackageName());
    }

    public static int getRawResIDByName(Context c, String name) {
        return c.getResources().getIdentifier(name, "raw", c.getPackageName());
    }

    public static int getStringId(Context c, String name) {
        return c.getResources()
                .getIdentifier(name, "string", c.getPackageName());
    }

    public static int getStyleId(Context c, String name) {
        return c.getResources()
                .getIdentifier(name, "style", c.getPackageName());
    }

    /**
     * Returns null when no field matches. The name must refer to an array entry, because an index
     * entry is an Integer and the cast would throw ClassCastException.
     */
    public static int[] getStyleableArrayResIDByName(Context c, String name) {
        return (int[]) getResourceFieldValue(c, name, "styleable");
    }

    public static int getStyleableResIDByName(Context c, String name) {
        // 0 when no field matches.
        Object id = getResourceFieldValue(c, name, "styleable");
        // Unboxing assumes the name refers to an index entry; an array entry would throw
        // ClassCastException here.
        return id == null ? 0 : (Integer) id;
    }
}
