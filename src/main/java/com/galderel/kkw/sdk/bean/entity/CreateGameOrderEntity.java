/*
 * Serializable holder for a created game order: the game's own order id, an order number, amount,
 * ratio, user name, game name and goods name, all strings set and read through plain accessors.
 */
package com.galderel.kkw.sdk.bean.entity;

import java.io.Serializable;

public class CreateGameOrderEntity implements Serializable {
    private String order_id;//此次充值的游戏自己的订单ID
    /**
     * Ratio is kept as text, so anything computing with it must parse it first.
     */
    private String ratio;
    private String order_number;
    private String username;
    /**
     * Amount as a string; no numeric format is enforced here, so parsing errors surface only in
     * callers.
     */
    private String order_money;
    private String game_name;
    private String goods_name;


    public String getGame_name() {
        return game_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_money() {
        return order_money;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getRatio() {
        return ratio;
    }

    public String getUsername() {
        return username;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
