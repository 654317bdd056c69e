package com.torsatro.qcfx.common.utils.device;

/** Stand-in for the channel framework: keeps the device id the shell hands it. */
public class DeviceUtil {
    private static String devicesId;

    public static void setDevicesId(String id) {
        devicesId = id;
    }

    public static String getDevicesId() {
        return devicesId;
    }
}
