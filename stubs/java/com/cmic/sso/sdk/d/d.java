package com.cmic.sso.sdk.d;

import android.content.Context;

/** Stand-in for the carrier one-click-login SDK (com.cmic.sso.sdk.d): the SDK core: its settings, and where result codes go (nowhere here). */
public class d {
    public d a = this;
    public com.mobile.auth.f.a_2 config = new com.mobile.auth.f.a_2(0, 0);

    public com.mobile.auth.f.a_2 b() {
        return config;
    }

    public void a(Context context, String code, com.cmic.sso.sdk.a_2 callback) {
    }
}
