package com.galderel.kkw.sdk.callback;

/**
 * Generic result listener. Unlike ICallBack, onFail reports only a message and no error code.
 */
public interface SmCallBack<T> {

    /**
     * 回调成功
     * @param t
     */
    void onSuccess(T t);

    /**
     * 回调失败
     * @param msg
     */
    void onFail(String msg);
}
