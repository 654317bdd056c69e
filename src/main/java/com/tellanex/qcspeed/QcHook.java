/*
 * Exposes three native methods implemented in the qcspeed library, which loads when the class
 * first initializes.
 */
package com.tellanex.qcspeed;

public class QcHook {
    static {
        System.loadLibrary("qcspeed");
    }

    public static native void init(String soName, String methodName, int mode);

    public static native void clear(double speed);

    public static native void initc(String soName, String methodName);

}
