package com.mobile.auth.gatewayauth.model;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth.model): a report event and its builder. */
public class UStruct {
    public long startTime;
    public long endTime;
    public String requestId;
    public String sessionId;
    public String authSdkCode;
    public String isAuthPageLegal;

    public static UStruct newUStruct() {
        return new UStruct();
    }

    public UStruct startTime(long value) {
        startTime = value;
        return this;
    }

    public UStruct endTime(long value) {
        endTime = value;
        return this;
    }

    public UStruct requestId(String value) {
        requestId = value;
        return this;
    }

    public UStruct sessionId(String value) {
        sessionId = value;
        return this;
    }

    public UStruct authSdkCode(String value) {
        authSdkCode = value;
        return this;
    }

    public UStruct isAuthPageLegal(String value) {
        isAuthPageLegal = value;
        return this;
    }

    public UStruct build() {
        return this;
    }
}
