package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.model.UStruct;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.gatewayauth): the report service: builds and queues reports. */
public class d {
    public final List<Object> sent = new ArrayList<>();

    public static d b(d service) {
        return service;
    }

    public static d d(d service) {
        return service;
    }

    public static long f(d service) {
        return 0L;
    }

    public void a(Object report, int priority) {
        sent.add(report);
    }

    public Object b(String appId, String token, UStruct struct, String extra) {
        return struct;
    }

    public String e() {
        return "";
    }

    public String c() {
        return "";
    }
}
