/*
 * Request body for an update check, sending external_version and internal_version as strings with
 * the inherited base fields. No parsing or comparison happens here, so the version format is
 * whatever the caller sets.
 */
package com.galderel.kkw.sdk.bean.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** 
 *  请求更新
 */
public class ReqUpdateBody extends BaseRequest{

    @SerializedName("external_version")
    @Expose
    private String external_version;
    @SerializedName("internal_version")
    @Expose
    private String internal_version;

    public String getExternal_version() {
        return external_version;
    }

    public String getInternal_version() {
        return internal_version;
    }

    public void setExternal_version(String external_version) {
        this.external_version = external_version;
    }

    public void setInternal_version(String internal_version) {
        this.internal_version = internal_version;
    }
}
