package com.galderel.kkw.sdk.callback;

import com.galderel.kkw.sdk.bean.cp.callback.BaseResult;

/**
 * onSuccess takes an optional varargs tag, so implementations must cope with a zero-length array.
 */
public interface ICallBack {
    /**
     * 成功回调
     *
     * @param code      状态码
     * @param rsp       结果实体
     * @param tag       参数
     */
    void onSuccess(int code, BaseResult rsp, String ... tag);

    /**
     * 失败回调
     *
     * @param code 错误码
     * @param msg  错误描述
     */
    void onFail(int code, String msg);
}
