/*
 * Carries the message of a payment outcome, set once at construction and only read afterwards.
 */
package com.galderel.kkw.sdk.bean.cp.callback;

public class PayResult extends BaseResult {
    private String msg;

    public PayResult(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
