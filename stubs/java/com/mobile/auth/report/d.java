package com.mobile.auth.report;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.report): the pending report queue, kept in memory per mode, and the report sender. */
public class d {
    private static final Map<Integer, Queue<String>> pending = new ConcurrentHashMap<>();
    /** What the report server would answer; a test's own code sets it. */
    public static java.util.function.Function<Queue<String>, String> server = queue -> null;

    public static Queue<String> a(Context context, List<?> items, int mode) {
        Queue<String> queue = pending.computeIfAbsent(mode, m -> new ConcurrentLinkedQueue<>());
        for (Object item : items) {
            queue.add(String.valueOf(item));
        }
        pending.remove(mode);
        return queue;
    }

    public static String a(Context context, Queue<String> queue) {
        return server.apply(queue);
    }

    public static void a(Context context, Queue<String> queue, int mode) {
        pending.computeIfAbsent(mode, m -> new ConcurrentLinkedQueue<>()).addAll(queue);
    }

    public static Queue<String> pending(int mode) {
        return pending.get(mode);
    }
}
