/*
 * Real-name verification request body. It sends user id, real_name, identify and token as strings
 * along with the inherited base fields. The class only holds values, so any format rules for the
 * name or identify string lie with whoever fills and receives them. Unset fields are dropped by
 * Gson's default null handling.
 */
package com.galderel.kkw.sdk.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** 
 *  实名认证
 */
public class ReqRealNameBody extends BaseRequest {


    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("real_name")
    @Expose
    private String real_name;
    @SerializedName("identify")
    @Expose
    private String identify;
    @SerializedName("token")
    @Expose
    private String token;


    public String getIdentify() {
        return identify;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
