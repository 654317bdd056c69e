/*
 * Request body for a registration, with account, password, phone and phone_code fields, each
 * mapped to a JSON key equal to its own name. All four are marked @Expose, so a Gson that excludes
 * unexposed fields still writes them. No field is checked or required here, any of them may be
 * left null, and the setters can be called in any order.
 */
package com.galderel.kkw.sdk.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *  注册账号
 */
public class ReqRegisterAccountBody extends BaseRequest {

    @SerializedName("account")
    @Expose
    private String account;

    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("phone_code")
    @Expose
    private String phone_code;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }
}
