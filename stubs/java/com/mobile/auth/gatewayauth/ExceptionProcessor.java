package com.mobile.auth.gatewayauth;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth): where the SDK's caught exceptions go: printed. */
public class ExceptionProcessor {
    public static void processException(Throwable throwable) {
        throwable.printStackTrace();
    }
}
