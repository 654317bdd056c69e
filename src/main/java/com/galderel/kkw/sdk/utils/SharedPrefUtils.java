/*
 * Wraps three SharedPreferences files. summer_prefs holds order, user, URL node, privacy, token,
 * nickname and chat-time values. notice_sp holds notice maps stored as JSON strings, and config
 * holds the values used by the generic typed getValue and put. Most getters return a fixed
 * fallback when the context is null or the key is unset, while setters without a null check need a
 * non-null context. All writes use apply, so they reach the in-memory copy at once and disk in the
 * background. getSplashURL is the exception: it reads the launch image from the bundled
 * initData.json asset rather than from preferences.
 */
package com.galderel.kkw.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.galderel.kkw.sdk.config.AppConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static android.content.Context.MODE_PRIVATE;

public class SharedPrefUtils {

    public final static String DEVICE_ID = "deviceId";  //设备码

    public final static String AD_ID = "adId";
    public final static String OrderId = "orderId"; //订单号

    /**
     * 获取储存的订单号
     *
     * @param context
     * @return
     */
    public static String getOrderId(Context context) {
        // Returns an empty string both for a null context and when no order was saved.
        String orderId = "";
        if (context != null) {
            orderId = context.getSharedPreferences("summer_prefs", MODE_PRIVATE).getString(OrderId, "");
        }
        return orderId;
    }

    /**
     * 保存订单号
     *
     * @param context
     * @param orderId
     */
    public static void setOrderId(Context context, String orderId) {
        // The context must be non-null. Because apply updates memory at once, a getOrderId right
        // after this call already sees the new value.
        SharedPreferences.Editor editor = context.getSharedPreferences("summer_prefs", MODE_PRIVATE).edit();
        editor.putString(OrderId, orderId);
        editor.apply();
    }

    public static int getMiniUserId(Context context) {
        // Defaults to 20, both for a null context and when miniuser was never stored.
        int miniuser = 20;
        if (context != null) {
            miniuser = context.getSharedPreferences("summer_prefs", MODE_PRIVATE).getInt("miniuser", miniuser);
        }
        return miniuser;
    }

    public static void setMiniUserId(Context context, int miniuser) {
        SharedPreferences.Editor editor = context.getSharedPreferences("summer_prefs", MODE_PRIVATE).edit();
        editor.putInt("miniuser", miniuser);
        editor.apply();
    }

    public static String getCurrentURLNode(Context context) {
        // The node is kept as a string and defaults to "0" when it is unset or the context is
        // null.
        String domanode = "0";
        if (context != null) {
            domanode = context.getSharedPreferences("summer_prefs", MODE_PRIVATE).getString("domanode", domanode);
        }
        return domanode;
    }

    public static void setCurrentURLNode(Context context, String domanode) {
        SharedPreferences.Editor editor = context.getSharedPreferences("summer_prefs", MODE_PRIVATE).edit();
        editor.putString("domanode", domanode);
        editor.apply();
    }

    public static String getURLs(Context context) {
        // Returns whatever string setURLs stored, unparsed, or an empty string when none was
        // stored.
        String urls = "";
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("summer_prefs", MODE_PRIVATE);
            urls = prefs.getString("urls", urls);
        }
        return urls;
    }

    public static void setURLs(Context context, String urls) {
        SharedPreferences.Editor editor = context.getSharedPreferences("summer_prefs", MODE_PRIVATE).edit();
        editor.putString("urls", urls);
        editor.apply();
    }

    public static void setIsPrivacy(Context context, String isPrivacy) {
        SharedPreferences.Editor editor = context.getSharedPreferences("summer_prefs", MODE_PRIVATE).edit();
        editor.putString("isagreement", isPrivacy);
        editor.apply();
    }

    /**
     * Stored as text under isagreement; this returns "no" until something is saved, so callers
     * compare strings, not booleans.
     */
    public static String getIsPrivacy(Context context) {
        String isagreement = "no";
        if (context != null) {
            isagreement = context.getSharedPreferences("summer_prefs", MODE_PRIVATE).getString("isagreement", isagreement);
        }
        return isagreement;
    }

    public static void setDataTime(Context context, int datainfo) {
        SharedPreferences.Editor editor = context.getSharedPreferences("summer_prefs", MODE_PRIVATE).edit();
        editor.putInt("datainfo", datainfo);
        editor.apply();
    }

    public static int getDataTime(Context context) {
        // Defaults to 1 when unset. The context must be non-null, since it is used without a
        // check.
        return context.getSharedPreferences("summer_prefs", MODE_PRIVATE).getInt("datainfo", 1);
    }

    /**
     * 设置SaaS登录token
     *
     * @param context
     * @param token
     */
    public static void setSaasSdkToken(Context context, String token) {
        // A null context makes this a no-op, so the token is not saved and no error is raised.
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("summer_prefs", MODE_PRIVATE).edit();
            editor.putString("hjloken", token);
            editor.apply();
        }
    }

    /**
     * 获取saas登录token
     *
     * @param context
     * @return
     */
    public static String getSaasSdkToken(Context context) {
        // An empty string means either no token was stored or no context was given; the user id
        // and nickname getters below follow the same rule.
        String hjloken = "";
        if (context != null) {
            hjloken = context.getSharedPreferences("summer_prefs", MODE_PRIVATE).getString("hjloken", hjloken);
        }
        return hjloken;
    }

    public static void setSaasSdkUserid(Context context, String userid) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("summer_prefs", MODE_PRIVATE).edit();
            editor.putString("hjluserid", userid);
            editor.apply();
        }

    }

    public static String getSaasSdkUserid(Context context) {
        String hjluserid = "";
        if (context != null) {
            hjluserid = context.getSharedPreferences("summer_prefs", MODE_PRIVATE).getString("hjluserid", hjluserid);
        }
        return hjluserid;
    }

    public static void setSaasNickname(Context context, String nickname) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("summer_prefs", MODE_PRIVATE).edit();
            editor.putString("hjlnickname", nickname);
            editor.apply();
        }
    }

    public static String getSaasNickname(Context context) {
        String hjlnickname = "";
        if (context != null) {
            hjlnickname = context.getSharedPreferences("summer_prefs", MODE_PRIVATE).getString("hjlnickname", hjlnickname);
        }
        return hjlnickname;
    }

    /**
     * Portrait and landscape values go under separate keys, but getSplashURL below does not read
     * them.
     */
    public static void setSplashURL(Context context, String p, String l) {
        SharedPreferences.Editor editor = context.getSharedPreferences("summer_prefs", MODE_PRIVATE).edit();
        editor.putString("splash_p", p);
        editor.putString("splash_l", l);
        editor.apply();
    }

    /**
     * Reads the launch image URL from the bundled initData.json asset, not from the values stored
     * by setSplashURL. Orientation 1 selects portrait_lunch_img; any other value, for example 2,
     * selects landscape_lunch_img.
     */
    public static String getSplashURL(Context context, int screenOrientation) {
        if (context == null) {
            return "";
        }
        String readAssetsFile = FileUtil.readAssetsFile(context, "initData.json");
        try {
            // A missing skin_config, images or image key throws JSONException, and the method then
            // returns an empty string.
            JSONObject json = new JSONObject(readAssetsFile);
            if (screenOrientation == 1) {
                return json.getJSONObject("skin_config").getJSONObject("images").getString("portrait_lunch_img");
            } else {
                return json.getJSONObject("skin_config").getJSONObject("images").getString("landscape_lunch_img");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Saves the whole map as one JSON object string under spName in notice_sp, replacing any
     * earlier map for that name. For example, {a=1} is stored as {"a":"1"}. A null or empty map
     * returns early, so it never clears a stored map.
     */
    public static void saveNoticeMap(Context context, String spName, Map<String, String> noticeMap) {
        if (context == null || noticeMap == null || noticeMap.isEmpty()) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("notice_sp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : noticeMap.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            editor.putString(spName, jsonObject.toString());
            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void removeNoticeMap(Context context) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("notice_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only the fixed key AppConfig.NoticeDesSPName is removed; entries saved under other spName
        // values stay.
        editor.remove(AppConfig.NoticeDesSPName);
        editor.apply();

    }

    /**
     * Rebuilds the map from the JSON string saved by saveNoticeMap. A null context, an unset name
     * or bad JSON all give an empty map, so callers never get null.
     */
    public static Map<String, String> getNoticeMap(Context context, String spName) {
        Map<String, String> notice_description = new HashMap<>();
        if (context == null) return notice_description;
        SharedPreferences sharedPreferences = context.getSharedPreferences("notice_sp", Context.MODE_PRIVATE);
        String jsonString = sharedPreferences.getString(spName, "");
        if (TextUtils.isEmpty(jsonString)) return notice_description;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                notice_description.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A fresh map drops any entries copied before the error, so a partly read map is never
            // returned.
            return new HashMap<>();
        }
        return notice_description;
    }

    /**
     * 获取对象
     *
     * @param key         键名
     * @param targetClass 目标对象类型
     * @param <T>         泛型T
     * @return 返回保存对象
     */
    public static <T> T getValue(String key, Class<T> targetClass) {
        // Uses the separate config preferences file through Utils.getContext(), not summer_prefs.
        // Returns null when that context is missing, the key is empty, or targetClass is not
        // supported.
        if (Utils.getContext() == null) {
            Log.e("====", "初始化失败");
            return null;
        }
        SharedPreferences preferences = Utils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(key) || targetClass == null) {
            return null;
        }

        // The branch is chosen by simple class name, so only the listed boxed types work;
        // int.class has the simple name int and gets null. The defaults are "" for String, -1 for
        // Integer, Long and Float, and false for Boolean. For example, getValue("k",
        // Integer.class) on an unset key returns -1.
        String classType = targetClass.getSimpleName();
        if ("String".equals(classType)) {
            return (T) preferences.getString(key, "");
        } else if ("Integer".equals(classType)) {
            return (T) Integer.valueOf(preferences.getInt(key, -1));
        } else if ("Long".equals(classType)) {
            return (T) Long.valueOf(preferences.getLong(key, -1));
        } else if ("Float".equals(classType)) {
            return (T) Float.valueOf(preferences.getFloat(key, -1f));
        } else if ("Boolean".equals(classType)) {
            return (T) Boolean.valueOf(preferences.getBoolean(key, false));
        }
        return null;
    }

    /**
     * 保存对象
     *
     * @param key   键名
     * @param value 需要保存的对象
     * @param <T>   泛型T
     */
    public static <T> void put(String key, T value) {
        if (TextUtils.isEmpty(key) && value == null) {
            return;
        }

        // Utils.getContext() must be non-null here, since it is used without a check.
        SharedPreferences preferences = Utils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();

        // Only String, Integer, Long, Float and Boolean values are written. Read a key back with
        // the same type, because SharedPreferences throws ClassCastException when a key is read as
        // a different type.
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        }
        edit.apply();
    }

    /**
     * 记录上次发言时间
     *
     * @param context
     * @param time
     */
    public static void setLastTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("summer_prefs", MODE_PRIVATE).edit();
        editor.putLong(CHATLASTTIME, time);
        editor.apply();
    }

    public final static String CHATLASTTIME = "chatLastTime";

    /**
     * 获取上次发言时间
     *
     * @param context
     * @return
     */
    public static long getLastTime(Context context) {
        // Returns 0 when no time was stored. The unit is whatever setLastTime was given.
        return context.getSharedPreferences("summer_prefs", MODE_PRIVATE).getLong(CHATLASTTIME, 0);
    }
}
