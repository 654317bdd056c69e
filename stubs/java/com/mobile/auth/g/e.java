package com.mobile.auth.g;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.g): the task owner. */
public class e {
}
