/*
 * Holds a list of GameNoticePopupEntity bound to the JSON key list, exposed read-only through
 * getList.
 */
package com.galderel.kkw.sdk.bean.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameNoticePopupWrapper {

    @SerializedName("list")
    @Expose
    private List<GameNoticePopupEntity> list;

    public List<GameNoticePopupEntity> getList() {
        return list;
    }
}
