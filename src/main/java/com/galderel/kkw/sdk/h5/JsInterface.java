package com.galderel.kkw.sdk.h5;

/**
 * js 交互接口，用于商城H5交互
 */
public interface JsInterface {

    /**
     * Declares the same first getters as CustomerServiceJsInterface and PayJsInterface but extends
     * neither, so a change to a shared getter must be repeated in each interface.
     */
    String getSkinConfig();

    String getExtInfo();

    String getNativeTheme();

    String getScreenOrientation();

    String getUserId();

    String getUserToken();

    String getPlatformRoleId();

    /**
     * The date comes back as a String; the interface fixes no format for it.
     */
    String getUserEnterGameDate();

    /**
     * Returned as a String, matching the String that setSpeedGear takes.
     */
    String getCurrentSpeedGear();

    String getNativeVersion();

    /**
     * 切换小号操作
     *
     * @param userId
     */
    void changeMiniAccount(String userId);

    /**
     * 清理变更角色的登录缓存信息
     */
    void clearLoginInfoByChangeBind();

    /**
     * 退出登录
     */
    String nativeLogout();

    /**
     * 微信分享
     */
    void shareToWechat();

    /**
     * 保存图片
     */
    void saveImage(String data);

    /**
     * 设置加速档位
     *
     * @param pkg
     */
    void setSpeedGear(String pkg);

    /**
     * 唤起原生支付页面
     */
    void nativePayment(String orderNo, String amount, String title);

    /**
     * 唤起原生支付页面
     *
     * @param data
     */
    void nativePayment(String data);

    /**
     * 关闭原生支付
     */
    void closeNativePayment();

    /**
     * 小窗浮窗刷新签到红包状态
     *
     * @param data
     */
    void updateUserSignRedPacketState(String data);

    /**
     * 通过包名打开APP
     *
     * @param data
     */
    void openAppByFloat(String data);

    /**
     * 在外部浏览器中打开
     *
     * @param data
     */
    void openLinkInExternalBrowser(String data);

    /**
     * 获取小窗远程调用版本
     */
    String getVersionOfFloatPage();

    /**
     * 支付回调结果
     *
     * @param paymentResult
     */
    void onNativePaymentResult(String paymentResult);

    /**
     * 停止三方服务查询订单支付状态
     */
    void stopCheckingPaymentStatus();
}
