/*
 * Supplies the base URL that is used for the formal environment.
 */
package com.galderel.kkw.sdk.network.environment;

public interface IEnvironment {

    /**
     * 获取Formal版本URL
     */
    String getFormal();
}
