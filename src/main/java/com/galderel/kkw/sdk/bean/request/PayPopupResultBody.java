/*
 * Request body that reports discount popup results, sending popup_ids, token and system with the
 * inherited base fields. popup_ids is a single String, so several ids have to travel inside that
 * one value.
 */
package com.galderel.kkw.sdk.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *  优惠结果回传 
 */
public class PayPopupResultBody extends BaseRequest {

    @SerializedName("popup_ids")
    @Expose
    private String popup_ids;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("system")
    @Expose
    private String system;

    public String getPopup_ids() {
        return popup_ids;
    }

    public String getSystem() {
        return system;
    }

    public String getToken() {
        return token;
    }

    public void setPopup_ids(String popup_ids) {
        this.popup_ids = popup_ids;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
