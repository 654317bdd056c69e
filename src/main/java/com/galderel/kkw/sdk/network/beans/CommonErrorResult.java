/*
 * Gson model pairing an error state with its message. When built through this constructor, state
 * is never null.
 */
package com.galderel.kkw.sdk.network.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonErrorResult {

    @Expose
    @SerializedName("state")
    public Integer state;
    @Expose
    @SerializedName("msg")
    public String msg;

    public CommonErrorResult(int state, String msg) {
        this.state = state;
        this.msg = msg;
    }
}
