package com.mobile.auth.gatewayauth.network;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth.network): a server answer. */
public class PrivateRespone {
}
