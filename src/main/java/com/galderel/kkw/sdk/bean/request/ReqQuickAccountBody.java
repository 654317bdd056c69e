/*
 * Request body carrying account, password and pns_token together with the inherited request time,
 * sign and extra info. Each is a String serialized by Gson under its snake_case key, and a value
 * that is never set is omitted under Gson's default null handling.
 */
package com.galderel.kkw.sdk.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReqQuickAccountBody extends BaseRequest {

    @SerializedName("account")
    @Expose
    private String account;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("pns_token")
    @Expose
    private String pns_token;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getPns_token() {
        return pns_token;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPns_token(String pns_token) {
        this.pns_token = pns_token;
    }


}
