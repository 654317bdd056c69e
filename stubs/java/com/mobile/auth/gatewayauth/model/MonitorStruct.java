package com.mobile.auth.gatewayauth.model;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth.model): a monitor record. */
public class MonitorStruct {
}
