package com.cmic.sso.sdk;

/** Stand-in for the carrier one-click-login SDK (com.cmic.sso.sdk): a result callback. */
public class a_2 {
}
