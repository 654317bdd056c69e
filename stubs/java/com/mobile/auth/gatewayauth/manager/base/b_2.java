package com.mobile.auth.gatewayauth.manager.base;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth.manager.base): a request error: code, message and info. */
public class b_2 {
    private final String code;
    private final String msg;
    private final String info;

    public b_2(String code, String msg, String info) {
        this.code = code;
        this.msg = msg;
        this.info = info;
    }

    public String b() {
        return code;
    }

    public String c() {
        return msg;
    }

    public String g() {
        return info;
    }
}
