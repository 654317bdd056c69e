/*
 * Request body for uploading a role. It sends user id, user_mini_id, token and role_info with the
 * inherited request time, sign and extra info. Each value is a plain String mapped to its JSON
 * key.
 */
package com.galderel.kkw.sdk.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *  上传角色
 */
public class ReqUploadRoleBody extends BaseRequest {

    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("user_mini_id")
    @Expose
    private String user_mini_id;
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * role_info is a single String, so role details are turned into text first and Gson sends them
     * as an escaped string value.
     */
    @SerializedName("role_info")
    @Expose
    private String role_info;


    public String getRole_info() {
        return role_info;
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

    public void setRole_info(String role_info) {
        this.role_info = role_info;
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
