/*
 * Request body for creating an order. It sends user id, user_mini_id, token, order_info and role
 * id, each a String, together with the inherited request time, sign and extra info. Fields left
 * null are skipped by Gson's default settings.
 */
package com.galderel.kkw.sdk.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** 
 *  创建订单接口
 */
public class ReqCreateOrderBody extends BaseRequest {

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
     * order_info is one String, so structured order data must already be text. Gson writes it as
     * an escaped JSON string value, not as a nested object.
     */
    @SerializedName("order_info")
    @Expose
    private String order_info;
    @SerializedName("role_id")
    @Expose
    private String role_id;

    public String getOrder_info() {
        return order_info;
    }

    public String getRole_id() {
        return role_id;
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

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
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
