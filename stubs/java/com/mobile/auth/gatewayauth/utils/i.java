package com.mobile.auth.gatewayauth.utils;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth.utils): whether uploads are on, and where upload errors go. */
public class i {
    public static boolean uploadEnabled = true;

    public static boolean b() {
        return uploadEnabled;
    }

    public static void a(Throwable throwable) {
        throwable.printStackTrace();
    }
}
