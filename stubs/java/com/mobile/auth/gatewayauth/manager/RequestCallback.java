package com.mobile.auth.gatewayauth.manager;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth.manager): a request's answer. */
public interface RequestCallback {
    void onSuccess(Object result);

    void onError(Object error);
}
