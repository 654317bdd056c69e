package com.plugin.crypto;

import android.os.Build;

import java.util.Base64;

public class RsaDecryptor {
    public static String decryptRsa(String token, String signature) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                byte[] text = Base64.getDecoder().decode(signature);
                return RsaCipher.decryptWithPrivateKey(token, text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
