/*
 * Holds three string identifiers with plain getters and setters. None is checked or defaulted, so
 * each stays null until set or filled by a mapper.
 */
package com.galderel.kkw.sdk.bean.entity;

public class UserMinLoginEntity {
    private String cp_user_mini_id;
    private String user_id;
    private String user_mini_id;

    public String getCp_user_mini_id() {
        return cp_user_mini_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_mini_id() {
        return user_mini_id;
    }

    public void setCp_user_mini_id(String cp_user_mini_id) {
        this.cp_user_mini_id = cp_user_mini_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_mini_id(String user_mini_id) {
        this.user_mini_id = user_mini_id;
    }
}
