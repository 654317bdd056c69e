/*
 * Request body carrying only the token under the JSON key "token"; @Expose keeps it for a Gson
 * that serializes exposed fields only.
 */
package com.galderel.kkw.sdk.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *  获取通知消息
 */
public class ReqNoticesBody extends BaseRequest {

    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
