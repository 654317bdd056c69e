/*
 * Immutable holder pairing a channel name with a map of extra key-value entries. Both fields are
 * public and final and are returned as stored.
 */
package com.galderel.kkw.sdk.walle;

import java.util.Map;

/**
 * 渠道信息
 */
public class ChannelInfo {

    public final String channel;

    public final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    /**
     * 获取渠道名
     *
     * @return 渠道名
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 获取额外信息
     *
     * @return 额外信息
     */
    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
