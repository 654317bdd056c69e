package com.mobile.auth.f;

/** Stand-in for the carrier one-click-login SDK (com.mobile.auth.f): the log-upload settings: close after k() failures, l() the close time. */
public class a_2 {
    private final int maxFailTimes;
    private final int closeTime;

    public a_2(int maxFailTimes, int closeTime) {
        this.maxFailTimes = maxFailTimes;
        this.closeTime = closeTime;
    }

    public int k() {
        return maxFailTimes;
    }

    public int l() {
        return closeTime;
    }
}
