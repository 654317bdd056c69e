/*
 * Request body for initialization. It adds only the app id, under app_id, to the inherited base
 * fields.
 */
package com.galderel.kkw.sdk.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** 
 *  初始化接口
 */
public class ReqInitBody extends BaseRequest{

    @SerializedName("app_id")
    @Expose
    private String app_id;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
