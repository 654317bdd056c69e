package com.mobile.auth.f;

import org.json.JSONObject;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.f): the config helper: applies a fetched config and tells its listener. */
public class b_2 {
    public Object a;
    public a_2 d;
    public JSONObject config;
    public boolean fetching;

    public interface a_2 {
        void a(Object config);
    }

    public static void a(b_2 helper, JSONObject json) {
        helper.config = json;
    }

    public static void a(b_2 helper, boolean fetching) {
        helper.fetching = fetching;
    }

    public Object a() {
        return config;
    }
}
