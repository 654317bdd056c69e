package com.mobile.auth.gatewayauth;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth): the helper that holds the proxy. */
public class PhoneNumberAuthHelper {
    public final PhoneNumberAuthHelperProxy proxy = new PhoneNumberAuthHelperProxy();

    public static PhoneNumberAuthHelperProxy b(PhoneNumberAuthHelper helper) {
        return helper.proxy;
    }
}
