package com.mobile.auth.q;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.q): the monitor uploader: queues upload answers and flushes them. */
public class a_2 {
    private static final a_2 instance = new a_2();
    public final List<Object> received = new ArrayList<>();
    public int flushes;

    public static a_2 a(Context context) {
        return instance;
    }

    public void a(Object uploadAnswer) {
        received.add(uploadAnswer);
    }

    public void d() {
        flushes++;
    }
}
