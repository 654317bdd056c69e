/*
 * Serializable holder of a coin order's result: id, payment status, order number, amount, amount
 * text and payment time, set and read through plain accessors.
 */
package com.galderel.kkw.sdk.bean.entity;

import java.io.Serializable;

/**
 * 充值成功，返回的实体
 */
public class CheckCoinOrderResult implements Serializable {
    private String id;
    /**
     * Int status code; as a primitive it reads 0 when never set.
     */
    private int pay_status;
    private String order_number;
    /**
     * Money and time are kept as strings, so any arithmetic or date handling has to parse them
     * first.
     */
    private String order_money;

    /**
     * Separate display form of the amount, kept alongside the raw order_money value and not
     * derived from it here.
     */
    private String order_money_text;
    private String  pay_time;

    public String getId() {
        return id;
    }

    public String getOrder_money() {
        return order_money;
    }

    public String getOrder_money_text() {
        return order_money_text;
    }

    public String getOrder_number() {
        return order_number;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public void setOrder_money_text(String order_money_text) {
        this.order_money_text = order_money_text;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }
}
