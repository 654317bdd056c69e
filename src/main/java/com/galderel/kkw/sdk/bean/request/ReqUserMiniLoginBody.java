/*
 * Login request body sending user id, user_mini_id, token and login_platform with the inherited
 * request time, sign and extra info. Every field is a String with a plain getter and setter, and
 * Gson names each one in JSON by its @SerializedName. Under Gson defaults, any field left null is
 * not written at all.
 */
package com.galderel.kkw.sdk.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *  登录请求
 */
public class ReqUserMiniLoginBody extends BaseRequest {

    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("user_mini_id")
    @Expose
    private String user_mini_id;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("login_platform")
    @Expose
    private String login_platform;

    public String getLogin_platform() {
        return login_platform;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_mini_id() {
        return user_mini_id;
    }

    public void setLogin_platform(String login_platform) {
        this.login_platform = login_platform;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_mini_id(String user_mini_id) {
        this.user_mini_id = user_mini_id;
    }
}
