package com.mobile.auth.gatewayauth;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth): the auth page's launch outcome. */
public interface e {
    void a(String result);

    void a(String code, String result);
}
