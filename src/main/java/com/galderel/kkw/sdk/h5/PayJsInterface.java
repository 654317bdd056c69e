/*
 * Declares the bridge a floating payment page uses, with plain string values in and out. String
 * getters supply skin, theme, user credentials, the pay-return domain, game order, tenant and role
 * data, and the page version. Callbacks let the page start or close native payment, report payment
 * results and open the floating window.
 */
package com.galderel.kkw.sdk.h5;

/**
 * 浮窗支付 js 交互接口
 */
public interface PayJsInterface {

    String getSkinConfig();

    String getExtInfo();

    String getNativeTheme();

    String getUserId();

    String getUserToken();

    String getRootDomainOfPayReturn();

    String getGameOrderData();

    String getTenantModule();

    String getGameRoleInfo();

    String getVersionOfFloatPage();

    /**
     * 唤起原生支付页面
     */
    void nativePayment(String data, String orderCode, String goodsName);

    /**
     * 关闭原生支付
     */
    void closeNativePayment();

    /**
     * 当支付结果发生返回时执行
     *
     * @param data
     */
    void onPaymentResult(String data);

    /**
     * 原生支付结果回调
     *
     * @param orderData
     */
    void onNativePaymentResult(String orderData);

    /**
     * 三方页面支付打开小窗适配
     * @param data
     */
    void openFloatByPayment(String data);
}
