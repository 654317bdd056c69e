/*
 * Request body holding a user id, nickname and token, each written under a JSON key equal to its
 * field name. Every field is marked @Expose, so a Gson set to serialize only exposed fields still
 * writes all three. Nothing here checks or requires a value, and unset fields stay null.
 */
package com.galderel.kkw.sdk.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *  添加小号、查询小号、自动登录
 */
public class ReqAddMiniUserBody extends BaseRequest {

    @SerializedName("user_id")
    @Expose
    private String user_id;

    @SerializedName("nickname")
    @Expose
    private String nickname;

    @SerializedName("token")
    @Expose
    private String token;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
