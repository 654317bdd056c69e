package com.mobile.auth.q;

import android.content.Context;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.q): the monitor uploader: takes upload answers and flushes them; nothing is uploaded here. */
public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 a(Context context) {
        return instance;
    }

    public void a(Object uploadAnswer) {
    }

    public void d() {
    }
}
