package com.mobile.auth.gatewayauth;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth): a token request's answer. */
public interface TokenResultListener {
    void onTokenFailed(String result);

    void onTokenSuccess(String result);
}
