package com.plugin.crypto;

import android.os.Build;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RsaCipher {
    /**
     * 公钥加密
     *
     * @param publicKey          公钥
     * @param text 明文
     * @return 密文字节
     * @throws Exception
     */
    public static byte[] encryptWithPublicKey(String publicKey, String text)
            throws Exception {
        byte[] keyBytes = Base64.getDecoder().decode(publicKey);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        return cipher.doFinal(text.getBytes());
    }

    /**
     * 使用私钥解密
     * @param privKey 私钥
     * @param text 密文字节流
     * @return 明文
     * @throws Exception
     */
    public static String decryptWithPrivateKey(String privKey,
                                               byte[] text) throws Exception {
        byte[] keyBytes = Base64.getDecoder().decode(privKey);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] plaintext = cipher.doFinal(text);
        return new String(plaintext);
    }

    public static String encryptToBase64(String token, String text) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                byte[] textByte = RsaCipher.encryptWithPublicKey(token, text);
                return Base64.getEncoder().encodeToString(textByte);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
