/*
 * Supplies the network layer with the version name and code from AppConfig, and reports debug as
 * true whatever the build.
 */
package com.galderel.kkw.sdk.init;

import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.network.base.INetworkRequiredInfo;

public class NetworkInfo implements INetworkRequiredInfo {
    @Override
    public String getAppVersionName() {
        return AppConfig.externalVersion;
    }

    @Override
    public boolean isDebug() {
        return true;
    }

    @Override
    public String getAppVersionCode() {
        return AppConfig.SDK_VERSION_CODE;
    }
}
