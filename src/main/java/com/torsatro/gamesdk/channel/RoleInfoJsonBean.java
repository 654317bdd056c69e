/*
 * Read-only holder for one role report: the same player fields as OrderJsonBean (app, user,
 * server, role), then the role's level, balance, VIP rank, party, reincarnation, fighting
 * capacity, profession and sex, followed by request time, upload type and signature. Every field
 * is a String, numbers included, and with getters only they are filled directly by whatever builds
 * the object.
 */
package com.torsatro.gamesdk.channel;

/**
 * The role JSON the framework hands ChannelImpl.reportRoleInfo.
 */
public class RoleInfoJsonBean {
    private String app_id;
    private String user_id;
    private String cp_server_id;
    private String cp_server_name;
    private String cp_role_id;
    private String cp_role_name;
    /**
     * Level, balance and the fields after them are text, so any numeric use must parse them.
     */
    private String cp_role_level;
    private String cp_role_balance;
    private String cp_role_vip;
    private String cp_role_party;
    private String cp_reincarnation;
    private String cp_fighting_capacity;
    private String cp_profession;
    private String cp_sex;
    /**
     * A String here, unlike the long in OrderJsonBean.
     */
    private String request_time;
    private String upload_type;
    private String cp_sign;

    public String getApp_id() {
        return app_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCp_server_id() {
        return cp_server_id;
    }

    public String getCp_server_name() {
        return cp_server_name;
    }

    public String getCp_role_id() {
        return cp_role_id;
    }

    public String getCp_role_name() {
        return cp_role_name;
    }

    public String getCp_role_level() {
        return cp_role_level;
    }

    public String getCp_role_balance() {
        return cp_role_balance;
    }

    public String getCp_role_vip() {
        return cp_role_vip;
    }

    public String getCp_role_party() {
        return cp_role_party;
    }

    public String getCp_reincarnation() {
        return cp_reincarnation;
    }

    public String getCp_fighting_capacity() {
        return cp_fighting_capacity;
    }

    public String getCp_profession() {
        return cp_profession;
    }

    public String getCp_sex() {
        return cp_sex;
    }

    public String getRequest_time() {
        return request_time;
    }

    public String getUpload_type() {
        return upload_type;
    }

    public String getCp_sign() {
        return cp_sign;
    }
}
