/*
 * Request body with a phone number and a code_type, both written under JSON keys equal to their
 * names and marked @Expose. The class sets no rule on which code_type values are allowed and does
 * not check the phone format.
 */
package com.galderel.kkw.sdk.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *  获取验证码
 */
public class ReqVerificationCodeBody extends BaseRequest {

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("code_type")
    @Expose
    private String code_type;

    public String getPhone() {
        return phone;
    }

    public String getCode_type() {
        return code_type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode_type(String code_type) {
        this.code_type = code_type;
    }
}
