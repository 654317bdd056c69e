package com.mobile.auth.gatewayauth.sdktools.upload.pns.model;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth.sdktools.upload.pns.model): a log record. */
public class UploadLogDTO {
    public String content;
}
