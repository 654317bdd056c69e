package com.galderel.kkw.sdk.callback;

/**
 * Account-change listener. onOutLoginAccount fires on logout, and onSwitchAccount fires with the
 * new account's result.
 */
public interface SmSwitchAccountCallBack<T> {

    /**
     * 登出账号
     * @param msg
     */
    void onOutLoginAccount(String msg);

    /**
     * 切换帐号
     * @param t
     */
    void onSwitchAccount(T t);
}
