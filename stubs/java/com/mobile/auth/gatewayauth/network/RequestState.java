package com.mobile.auth.gatewayauth.network;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth.network): the key the uploads are signed with, and whether a token is still valid. */
public class RequestState {
    private static final RequestState instance = new RequestState();
    public String sk = "";
    public boolean tokenValid = true;

    public static RequestState getInstance() {
        return instance;
    }

    public boolean checkTokenValied(int type) {
        return tokenValid;
    }

    public RequestState getKeyRespone() {
        return this;
    }

    public String getSk() {
        return sk;
    }
}
