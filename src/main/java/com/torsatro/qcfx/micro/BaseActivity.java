/*
 * Activity base class that collects the IMEI, Android ID and OAID on creation and publishes one
 * chosen identifier through DeviceUtil.setDevicesId. The IMEI and Android ID are read
 * synchronously, while the OAID arrives later through a callback. Both callback paths call
 * getDeviceIdentifier, so the other two fields are already set when it runs.
 */
package com.torsatro.qcfx.micro;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.torsatro.qcfx.common.utils.device.DeviceUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class BaseActivity extends Activity {

    private final String TAG = "BaseActivity";
    private String imei;
    private String androidID;
    private String oaid;

    private void initDevice(Context context) {
        imei = DeviceIdentifier.getIMEI(context);
        androidID = DeviceID.getAndroidID(context);
        DeviceID.getOAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                Log.d(TAG, "initDevice: oaid == " + result);
                Log.d(TAG, "initDevice: imei == " + imei);
                Log.d(TAG, "initDevice: androidID == " + androidID);
                oaid = result;
                DeviceUtil.setDevicesId(getDeviceIdentifier());
            }

            @Override
            public void onOAIDGetError(Exception error) {
                Log.d(TAG, "initDevice: oaid == null");
                Log.d(TAG, "initDevice: imei == " + imei);
                Log.d(TAG, "initDevice: androidID == " + androidID);
                DeviceUtil.setDevicesId(getDeviceIdentifier());
            }
        });
    }

    /**
     * Returns the lowercase 32-character hex MD5 of the UTF-8 bytes; if hashing throws, the input
     * is returned unchanged.
     */
    private String md5(String plainText) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(plainText.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Negative bytes still format as two digits, so -1 gives ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainText;
    }

    public String getDeviceIdentifier() {
        String result;
        // Priority is OAID, then Android ID, then IMEI, then a fixed fallback string; on the error
        // path oaid stays unset, so the Android ID wins if present.
        if (!TextUtils.isEmpty(oaid)) {
            result = oaid;
        } else if (!TextUtils.isEmpty(androidID)) {
            result = androidID;
        } else if (!TextUtils.isEmpty(imei)) {
            result = imei;
        } else {
            result = "android_device_id";
        }

        // A value over 50 characters is replaced by its 32-character MD5 hex, which keeps every
        // result at 50 characters or fewer.
        if (result.length() > 50) {
            result = md5(result);
        }

        Log.d(TAG, "设备信息：" + result);

        return result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDevice(this);
    }
}
