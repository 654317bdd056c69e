package com.mobile.auth.gatewayauth;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth): an uploader of logs and monitor records. */
public interface b_2 {
    boolean a(String logs);

    boolean b(String monitors);
}
