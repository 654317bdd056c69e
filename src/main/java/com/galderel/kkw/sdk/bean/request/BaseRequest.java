/*
 * Common base for the request bodies. It carries request time, sign and extra info as strings, and
 * Gson writes these inherited fields into each subclass's JSON next to the subclass's own fields.
 */
package com.galderel.kkw.sdk.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *  接口请求基类 
 */
public class BaseRequest {

    @SerializedName("request_time")
    @Expose
    private String request_time;
    @SerializedName("sign")
    @Expose
    private String sign;
    @SerializedName("ext_info")
    @Expose
    private String ext_info;




    public String getExt_info() {
        return ext_info;
    }

    public String getRequest_time() {
        return request_time;
    }

    public String getSign() {
        return sign;
    }

    public void setExt_info(String ext_info) {
        this.ext_info = ext_info;
    }

    public void setRequest_time(String request_time) {
        this.request_time = request_time;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


}
