package com.nirvana.tools.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Stand-in for the carrier one-click-login SDK (com.nirvana.tools.core): an executor: background work and main-thread posts. */
public class ExecutorManager {
    private static final ExecutorManager instance = new ExecutorManager();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** A task whose failures are caught. */
    public abstract static class SafeRunnable implements Runnable {
        protected abstract void safeRun();

        @Override
        public final void run() {
            try {
                safeRun();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public static ExecutorManager getInstance() {
        return instance;
    }

    public void postMain(SafeRunnable runnable) {
        main.post(runnable);
    }

    public void scheduleFutureDelay(Runnable runnable, long delayMillis) {
        scheduler.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
