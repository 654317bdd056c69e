/*
 * Serializable result of an order check: an id, an int payment status and an optional
 * PayPopupEvent. The nested event carries the order identifiers, the amount and a list of popup
 * ids. toString of the outer class prints only id and status, so logging a CheckOrderResult leaves
 * the event out; the event has its own toString for that.
 */
package com.galderel.kkw.sdk.bean.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 检查订单
 */
public class CheckOrderResult implements Serializable {
    private String id;
    /**
     * Null unless set; nothing in this class creates it.
     */
    private PayPopupEvent pay_popup_event;
    /**
     *  支付状态
     */
    private int pay_status;

    public String getId() {
        return id;
    }

    public PayPopupEvent getPay_popup_event() {
        return pay_popup_event;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPay_popup_event(PayPopupEvent pay_popup_event) {
        this.pay_popup_event = pay_popup_event;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }


    @Override
    public String toString() {
        // pay_popup_event is left out here; log getPay_popup_event() separately, after checking it
        // is non-null.
        return "CheckOrderResult{" +
                "id='" + id + '\'' +
                ", pay_status=" + pay_status +
                '}';
    }


    /**
     * Static nested class, so it can be created without an enclosing CheckOrderResult.
     */
    public static  class PayPopupEvent {
        /**
         * event:事件
         * order_id:订单id
         * order_number:订单编号
         * total_pay_money:支付金额
         * popup_ids:弹窗id列表
         */
         private String event;
         private String order_id;
         private String order_number;
         private String total_pay_money;
         /**
          * The list reference is stored and returned as given, so changes made through either the
          * caller's list or getPopup_ids show up in the other.
          */
         private List<String> popup_ids;


        public String getEvent() {
            return event;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_number() {
            return order_number;
        }

        public List<String> getPopup_ids() {
            return popup_ids;
        }

        public String getTotal_pay_money() {
            return total_pay_money;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public void setPopup_ids(List<String> popup_ids) {
            this.popup_ids = popup_ids;
        }

        public void setTotal_pay_money(String total_pay_money) {
            this.total_pay_money = total_pay_money;
        }

        @Override
        public String toString() {
            // popup_ids prints through List.toString, e.g. [a, b], and a null list prints as null.
            return "PayPopupEvent{" +
                    "event='" + event + '\'' +
                    ", order_id='" + order_id + '\'' +
                    ", order_number='" + order_number + '\'' +
                    ", total_pay_money='" + total_pay_money + '\'' +
                    ", popup_ids=" + popup_ids +
                    '}';
        }
    }
}
