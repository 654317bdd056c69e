/*
 * Request body for phone-number login, carrying the phone number and phone_code as strings beside
 * the inherited base fields. Unlike the other user bodies here, it has no token or user id.
 */
package com.galderel.kkw.sdk.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *  手机号登录
 */
public class ReqPhoneLoginBody extends BaseRequest {

    @SerializedName("phone")
    @Expose
    private String phone;//手机号

    @SerializedName("phone_code")
    @Expose
    private String phone_code;

    public String getPhone() {
        return phone;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }
}
