/*
 * Exposes two native methods backed by qcspeed-libc, which loads right after substrate when the
 * class first initializes.
 */
package com.tellanex.qcspeed;

public class  QcHookEmulator {
    static {
        System.loadLibrary("substrate");
        System.loadLibrary("qcspeed-libc");
    }

    public static native void initEmulator(String soPath,String methodName);

    public static native void clearEmulator(double speed);
}
