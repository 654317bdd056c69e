/*
 * Reads device facts used in request parameters: the Android ID through the context returned by
 * Utils.getContext(), build fields, the default display's pixel size and the mobile data switch.
 * Model and brand are returned URL-encoded as UTF-8, so spaces and other reserved characters come
 * back escaped. saveAoId copies the Android ID into shared preferences under AD_ID.
 */
package com.galderel.kkw.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

/**
 * 获取设备信息
 */
public class DeviceUtils {

    public static String getAndroidId() {
        // When no context is available this returns null without querying, so callers of
        // getAndroidId must handle null.
        if (Utils.getContext() == null){
            Log.e("====","获取AndroidID失败");
            return null;
        }

        return Settings.Secure.getString(Utils.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    //获取手机的固件SDK版本
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    // 获取Android手机的版本号
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    // 获取手机制造厂商
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    // 获取手机型号
    public static String getModel() {
        String model = Build.MODEL;
        try {
            // Example: a model "X 1" comes back as "X+1"; if the encoding exception is thrown, the
            // empty string is returned instead.
            model = URLEncoder.encode(model, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            model = "";
        }
        return model;
    }

    // 获取手机品牌
    public static String getBrand() {
        String brand = Build.BRAND;
        try {
            brand = URLEncoder.encode(brand, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            brand = "";
        }
        return brand;
    }


    // 获取手机屏幕尺寸
    public static int getScreenWidth() {

        // Both screen size methods call Utils.getContext() without a null check, so a context must
        // be available before they run.
        WindowManager wm = (WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    public static int getScreenHeight() {

        WindowManager wm = (WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

    /**
     * 判断是否开启移动流量
     */
    public static boolean isMobileDataEnabled(Context context) {
        try {
            // getMobileDataEnabled is looked up by reflection and made accessible; any Throwable,
            // such as a missing method or a refused invoke, yields false.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(context.getSystemService(Context.CONNECTIVITY_SERVICE));
        } catch (Throwable e) {
            return false;
        }
    }

    //以AndroidID作为广告标识保存
    public static void saveAoId() {
        try {
            String oaid = DeviceUtils.getAndroidId();
            LogUtils.e("oaid:" + oaid);
            // A null or empty ID leaves whatever is already stored under AD_ID unchanged.
            if (!TextUtils.isEmpty(oaid)) {
                SharedPrefUtils.put(SharedPrefUtils.AD_ID, oaid);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
