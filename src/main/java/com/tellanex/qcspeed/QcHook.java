package com.tellanex.qcspeed;

public class QcHook {
    static {
        // Runs when the class initializes; every native method below needs this library.
        System.loadLibrary("qcspeed");
    }

    public static native void init(String appId, String channel, int mode);

    public static native void clear(double d);

    public static native void initc(String appId, String channel);

}
