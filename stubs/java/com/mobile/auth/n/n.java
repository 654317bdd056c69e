package com.mobile.auth.n;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.n): the SDK's background tasks. */
public class n {
    /** A task the SDK runs in the background: its work is a(). */
    public abstract static class a_2 implements Runnable {
        public abstract void a();

        @Override
        public void run() {
            a();
        }
    }
}
