/*
 * Looks up the installed APK's channel name and extra entries from its source file path. Each
 * lookup takes the path from the application info, silently treats any failure as a missing path,
 * and hands the file to ChannelReader. A missing path, or a null result from the reader, is passed
 * back to the caller as null.
 */
package com.galderel.kkw.sdk.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

public final class WalleChannelReader {

    /**
     * 获取额外信息
     *
     * @param context 上下文
     * @param key 键
     * @return 值
     */
    public static String get(Context context, String key) {
        Map<String, String> map = getChannelInfoMap(context);
        if (map == null) {
            return null;
        }

        // Every call re-reads the APK, since nothing is cached between lookups.
        return map.get(key);
    }

    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    /**
     * 获取渠道
     *
     * @param context 上下文
     * @param defaultChannel 缺省渠道
     * @return 渠道
     */
    public static String getChannel(Context context, String defaultChannel) {
        // The default applies only when no ChannelInfo is found; a found ChannelInfo replaces it
        // even when its channel is null.
        String channel = defaultChannel;
        ChannelInfo channelInfo = getChannelInfo(context);
        if (channelInfo != null) {
            channel = channelInfo.getChannel();
        }

        return channel;
    }

    /**
     * 获取渠道信息
     *
     * @param context 上下文
     * @return 渠道信息
     */
    public static ChannelInfo getChannelInfo(Context context) {
        ChannelInfo channelInfo = null;
        String sourceDir = null;
        try {
            // Any Throwable thrown while reading the application info leaves sourceDir null, so
            // the method returns null instead of throwing.
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                sourceDir = applicationInfo.sourceDir;
            }
        } catch (Throwable ignored) {
        }

        // An empty or null path skips the file read entirely.
        if (!TextUtils.isEmpty(sourceDir)) {
            File sourceFile = new File(sourceDir);
            channelInfo = ChannelReader.get(sourceFile);
        }

        return channelInfo;
    }

    /**
     * 获取渠道信息
     *
     * @param context 上下文
     * @return 渠道信息
     */
    public static Map<String, String> getChannelInfoMap(Context context) {
        Map<String, String> map = null;
        String sourceDir = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                sourceDir = applicationInfo.sourceDir;
            }
        } catch (Throwable ignored) {
        }

        if (!TextUtils.isEmpty(sourceDir)) {
            File sourceFile = new File(sourceDir);
            // Same path lookup as getChannelInfo, but returns the reader's map form.
            map = ChannelReader.getMap(sourceFile);
        }

        return map;
    }
}
