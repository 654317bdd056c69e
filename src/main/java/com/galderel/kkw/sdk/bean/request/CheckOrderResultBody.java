/*
 * Request body for polling an order's result. It sends order id, token and system along with the
 * inherited base fields. Each value is a String under its @SerializedName key, and by default Gson
 * leaves out any field that is still null.
 */
package com.galderel.kkw.sdk.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** 
 *  轮询结果 
 */
public class CheckOrderResultBody extends BaseRequest {

    @SerializedName("order_id")
    @Expose
    private String order_id;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("system")
    @Expose
    private String system;

    public String getOrder_id() {
        return order_id;
    }

    public String getSystem() {
        return system;
    }

    public String getToken() {
        return token;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
