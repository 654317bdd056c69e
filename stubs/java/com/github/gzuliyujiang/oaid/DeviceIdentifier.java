package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Stand-in for the OAID library: the IMEI where the app may read it, else "". */
public class DeviceIdentifier {
    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
