package com.tt.xs.miniapp.util;

/**
 * Holds the RSA public key (Base64) that the mini-app host's encrypted app meta is read with.
 */
public class EncryptUtil {
    private static volatile String sRsaKey;

    public static void setRsaKey(String rsaKey) {
        sRsaKey = rsaKey;
    }
}
