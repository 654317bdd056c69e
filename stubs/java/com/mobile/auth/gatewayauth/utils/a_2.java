package com.mobile.auth.gatewayauth.utils;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth.utils): builds a result's text from its code and message. */
public class a_2 {
    public static String a(String code, String msg) {
        return code + ":" + msg;
    }
}
