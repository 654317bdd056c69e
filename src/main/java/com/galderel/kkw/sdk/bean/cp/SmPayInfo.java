/*
 * Mutable holder for one payment order's fields: order number, goods, amount, role, server, app
 * and user ids, signature, extra info and time, all kept as Strings. Each field is reached only
 * through its own getter and setter, with no validation, defaults or derived values. It overrides
 * neither equals nor hashCode and is not Serializable, so two instances with the same data are
 * still distinct objects.
 */
package com.galderel.kkw.sdk.bean.cp;

public class SmPayInfo {
    /**
     * Fourteen fields in one declaration; all start as null and stay null until their setter is
     * called.
     */
    private String cp_order_number,cp_role_name,cp_goods_name,order_money,cp_ext_info,app_id,cp_goods_id,cp_goods_desc,cp_server_id,cp_sign,cp_server_name,cp_role_id,user_id,timeDate;

    public String getCp_order_number() {
        return cp_order_number;
    }

    public String getCp_role_name() {
        return cp_role_name;
    }

    public String getCp_goods_name() {
        return cp_goods_name;
    }

    public String getOrder_money() {
        return order_money;
    }

    public String getCp_ext_info() {
        return cp_ext_info;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getCp_goods_id() {
        return cp_goods_id;
    }

    public String getCp_goods_desc() {
        return cp_goods_desc;
    }

    public String getCp_server_id() {
        return cp_server_id;
    }

    public String getCp_sign() {
        return cp_sign;
    }

    public String getCp_server_name() {
        return cp_server_name;
    }

    public String getCp_role_id() {
        return cp_role_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getTimeDate() {
        return timeDate;
    }

    public void setCp_order_number(String cp_order_number) {
        this.cp_order_number = cp_order_number;
    }


    public void setCp_role_name(String cp_role_name) {
        this.cp_role_name = cp_role_name;
    }

    public void setCp_goods_name(String cp_goods_name) {
        this.cp_goods_name = cp_goods_name;
    }

    /**
     * Stored as given, with no numeric parsing, so "6" and "6.00" stay different values.
     */
    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public void setCp_ext_info(String cp_ext_info) {
        this.cp_ext_info = cp_ext_info;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setCp_goods_id(String cp_goods_id) {
        this.cp_goods_id = cp_goods_id;
    }

    public void setCp_goods_desc(String cp_goods_desc) {
        this.cp_goods_desc = cp_goods_desc;
    }

    public void setCp_server_id(String cp_server_id) {
        this.cp_server_id = cp_server_id;
    }

    /**
     * Only holds the signature passed in; nothing here computes or checks it against the other
     * fields.
     */
    public void setCp_sign(String cp_sign) {
        this.cp_sign = cp_sign;
    }

    public void setCp_server_name(String cp_server_name) {
        this.cp_server_name = cp_server_name;
    }

    public void setCp_role_id(String cp_role_id) {
        this.cp_role_id = cp_role_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * The only camelCase field; every other name uses underscores.
     */
    public void setTimeDate(String timeDate) {
        this.timeDate = timeDate;
    }
}
