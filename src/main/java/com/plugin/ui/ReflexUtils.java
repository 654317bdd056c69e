/*
 * Calls methods by name, through reflection, on singletons looked up by class name, returning null
 * or nothing instead of throwing. invokeSingleton and invokeSingletonForResult get the instance
 * from getSingleton, which loads the class, calls its static getInstance and caches non-null
 * results in SINGLETON_CACHE. invokeMethod and invokeStaticMethod then locate the method with
 * findMethod, searching up the superclass chain, and invoke it even when it is private.
 */
package com.plugin.ui;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @desc: 反射工具类
 */

public final class ReflexUtils {

    private ReflexUtils() {
    }

    /**
     * Keyed by class name and holding only non-null instances, so a class whose getInstance failed
     * is retried on the next call. Entries are removed only by clearSingleton and
     * clearAllSingletons.
     */
    private static final Map<String, Object> SINGLETON_CACHE = new ConcurrentHashMap<>();


    // region ---- 单例调用 ----
    /** 安全获取类 */
    public static Class<?> forName(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable t) {
            return null;
        }
    }

    /** 无参调用单例对象的 void 方法 */
    public static void invokeSingleton(Context ctx, String className, String method) {
        // Passes null parameter types, so the first declared method with that name is chosen and
        // invoked with no arguments.
        invokeSingleton(ctx, className, method, null);
    }

    /** 调用单例对象的 void 方法，可传参数 */
    public static void invokeSingleton(Context ctx, String className, String method, Class<?>[] paramTypes, Object... params) {
        try {
            Object instance = getSingleton(ctx, className);
            if (instance == null) {
                return;  // 直接返回，不抛出异常
            }
            invokeMethod(instance, method, paramTypes, params);
        } catch (Throwable ignore) {
        }
    }

    /** 调用单例对象的有返回值方法 */
    public static <T> T invokeSingletonForResult(Context ctx, String className, String method) {
        try {
            Object instance = getSingleton(ctx, className);
            if (instance == null) {
                return null;  // 直接返回null，不抛出异常
            }
            // The cast to T is unchecked, so a result of the wrong type throws ClassCastException
            // where the caller uses it, outside this try.
            return (T) invokeMethod(instance, method, null);
        } catch (Throwable ignore) {
            return null;
        }
    }

    /** 获取或创建单例（失败时静默返回null） */
    private static Object getSingleton(Context ctx, String className) {
        Object instance = SINGLETON_CACHE.get(className);
        if (instance != null) return instance;
        Class<?> clazz = forName(className);
        if (clazz == null) return null;
        instance = null;
        if (ctx != null) {
            // With a Context, getInstance(Context) is tried first. If it is absent or returns
            // null, the name-only lookup below calls the first getInstance it finds with no
            // arguments, which yields null when that method needs parameters.
            instance = invokeStaticMethodSafely(clazz, "getInstance", new Class[]{Context.class}, ctx);
        }
        if (instance == null) {
            instance = invokeStaticMethodSafely(clazz, "getInstance", null);
        }
        // Two threads that miss the cache at the same time may both call getInstance; the later
        // put replaces the earlier instance.
        if (instance != null) {
            SINGLETON_CACHE.put(className, instance);
        }
        return instance;
    }
    // endregion


    // region ---- 方法调用 ----
    /** 安全调用静态方法，失败返回 null */
    public static Object invokeStaticMethod(Class<?> clazz, String method, Class<?>[] paramTypes, Object... params) {
        try {
            Method m = findMethod(clazz, method, paramTypes);
            if (m == null) return null;
            m.setAccessible(true);
            // Passing a null target makes invoke fail for instance methods, so naming a non-static
            // method here returns null.
            return m.invoke(null, params);
        } catch (Throwable e) {
            return null;
        }
    }

    /** 安全调用静态方法，不抛出异常 */
    private static Object invokeStaticMethodSafely(Class<?> clazz, String method, Class<?>[] paramTypes, Object... params) {
        try {
            return invokeStaticMethod(clazz, method, paramTypes, params);
        } catch (Throwable e) {
            return null;
        }
    }

    /** 安全调用实例方法，失败返回 null */
    public static Object invokeMethod(Object target, String method, Class<?>[] paramTypes, Object... params) {
        try {
            Method m = findMethod(target.getClass(), method, paramTypes);
            if (m == null) return null;
            m.setAccessible(true);
            return m.invoke(target, params);
        } catch (Throwable e) {
            return null;
        }
    }

    /** 查找方法（支持父类递归） */
    private static Method findMethod(Class<?> clazz, String name, Class<?>[] paramTypes) {
        try {
            if (paramTypes != null) {
                return clazz.getDeclaredMethod(name, paramTypes);
            }
            // 未指定参数类型时按名称匹配第一个方法
            for (Method m : clazz.getDeclaredMethods()) {
                if (m.getName().equals(name)) return m;
            }
        } catch (Throwable ignore) {
        }
        // 递归父类
        Class<?> superClazz = clazz.getSuperclass();
        if (superClazz != null && superClazz != Object.class) {
            return findMethod(superClazz, name, paramTypes);
        }
        return null;
    }
    // endregion


    // region ---- 工具方法 ----
    /** 清理单例缓存 */
    public static void clearSingleton(String className) {
        // The next getSingleton call for this name calls getInstance again.
        SINGLETON_CACHE.remove(className);
    }

    /** 清理所有单例缓存 */
    public static void clearAllSingletons() {
        SINGLETON_CACHE.clear();
    }
    // endregion
}
