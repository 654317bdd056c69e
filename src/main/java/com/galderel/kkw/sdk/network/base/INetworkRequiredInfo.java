/*
 * Supplies the app's version name, its version code as text, and whether it is a debug build.
 */
package com.galderel.kkw.sdk.network.base;

public interface INetworkRequiredInfo {

    /**
     * 返回App版本号,如:01.00.00
     */
    String getAppVersionName();

    /**
     * 返回App版本号,如:1
     */
    String getAppVersionCode();

    /**
     * 当前App是否是debug版本
     */
    boolean isDebug();
}
