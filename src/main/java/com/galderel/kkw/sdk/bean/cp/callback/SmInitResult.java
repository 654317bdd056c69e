/*
 * Carries the message of an init outcome, set once at construction and only read afterwards.
 */
package com.galderel.kkw.sdk.bean.cp.callback;

public class SmInitResult extends BaseResult {
    private String msg;

    public SmInitResult(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
