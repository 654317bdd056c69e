/*
 * Holds a query result for secondary accounts: a nickname, an id, a count string and a list of
 * SelectTrumpet entries, read and written through plain accessors.
 */
package com.galderel.kkw.sdk.bean.entity;

import com.galderel.kkw.sdk.login.trumpet.SelectTrumpet;

import java.util.List;

/**
 * 获取小号信息
 */
public class QueryMinUserEntity {

    private String nickname;
    private int id;
    /**
     * Count is a string set independently of list, so it is not kept equal to list.size().
     */
    private String count;
    private List<SelectTrumpet> list;

    public String getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public List<SelectTrumpet> getList() {
        return list;
    }

    public String getNickname() {
        return nickname;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList(List<SelectTrumpet> list) {
        this.list = list;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
