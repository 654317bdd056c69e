/*
 * Read-only holder for one payment order: the app and user, the game server and role, the amount,
 * the goods and extra info, the game's order number, the request time and a signature. Only
 * getters are shown, so values come only from something that sets the fields directly, such as a
 * JSON mapper.
 */
package com.torsatro.gamesdk.channel;

/**
 * The order JSON the framework hands ChannelImpl.pay, under the SDK's own key names.
 */
public class OrderJsonBean {
    private String app_id;
    private String user_id;
    private String cp_server_id;
    private String cp_server_name;
    private String cp_role_id;
    private String cp_role_name;
    /**
     * Kept as text, as received; nothing here parses the amount.
     */
    private String order_money;
    private String cp_goods_id;
    private String cp_goods_name;
    private String cp_goods_desc;
    private String cp_ext_info;
    private String cp_order_number;
    /**
     * A long here, while RoleInfoJsonBean keeps its request_time as a String.
     */
    private long request_time;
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

    public String getOrder_money() {
        return order_money;
    }

    public String getCp_goods_id() {
        return cp_goods_id;
    }

    public String getCp_goods_name() {
        return cp_goods_name;
    }

    public String getCp_goods_desc() {
        return cp_goods_desc;
    }

    public String getCp_ext_info() {
        return cp_ext_info;
    }

    public String getCp_order_number() {
        return cp_order_number;
    }

    public long getRequest_time() {
        return request_time;
    }

    public String getCp_sign() {
        return cp_sign;
    }
}
