package com.tt.xs.miniapp.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds the RSA public key (Base64) that the mini-game host's encrypted app meta is read with:
 * a meta request sends its own AES key and IV encrypted with that key, and the meta server
 * encrypts the meta's protected fields with them (AES/CBC, Base64).
 */
public class EncryptUtil {
    private static volatile String sRsaKey;

    public static void setRsaKey(String rsaKey) {
        sRsaKey = rsaKey;
    }

    public static boolean hasRsaKey() {
        return !TextUtils.isEmpty(sRsaKey);
    }

    /**
     * The text encrypted with the RSA key, in Base64; "" when no key is set or it can't be used.
     */
    public static String rsaEncrypt(String text) {
        if (TextUtils.isEmpty(sRsaKey)) {
            return "";
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(sRsaKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A protected meta field read with the request's AES key and IV; "" when it can't be read.
     */
    public static String decrypt(String key, String iv, String text) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(iv) || TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
