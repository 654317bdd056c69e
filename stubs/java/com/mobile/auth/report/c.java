package com.mobile.auth.report;

import android.content.Context;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.report): the report cache, cleared after a report is sent. */
public class c {
    public static String cache = "";

    public static void a(Context context, String value) {
        cache = value;
    }
}
