/*
 * Gson model of the common reply envelope with message, code and typed data. A missing code stays
 * null, which the SDK's checks treat like any code other than 1, as a failure.
 */
package com.galderel.kkw.sdk.network.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {
    /**
     * msg : 成功
     * code : 1
     * data : {}
     */
    @Expose
    @SerializedName("msg")
    public String msg;
    @Expose
    @SerializedName("code")
    public Integer code;
    @Expose
    @SerializedName("data")
    public T data;


    @Override
    public String toString() {
        return "BaseResponse{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", data=" + data +
                '}';
    }
}
