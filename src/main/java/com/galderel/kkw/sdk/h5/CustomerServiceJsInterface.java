/*
 * Declares five string getters that a floating customer-service page can read: skin, extra info,
 * theme, user id and user token.
 */
package com.galderel.kkw.sdk.h5;

/**
 * 浮窗客服 js 交互接口
 */
public interface CustomerServiceJsInterface {

    String getSkinConfig();

    String getExtInfo();

    String getNativeTheme();

    String getUserId();

    String getUserToken();
}
