package com.mobile.auth.gatewayauth.utils;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth.utils): checks a value for being true. */
public class c {
    public static boolean e(Object value) {
        return Boolean.TRUE.equals(value);
    }
}
