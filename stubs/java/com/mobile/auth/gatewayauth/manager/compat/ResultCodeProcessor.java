package com.mobile.auth.gatewayauth.manager.compat;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth.manager.compat): maps result codes. */
public class ResultCodeProcessor {
}
