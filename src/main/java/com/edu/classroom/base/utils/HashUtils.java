/*
 * Computes the MD5 of a string's UTF-8 bytes and returns it as lowercase hex through HexUtils, so
 * a normal result is 32 characters. md5 only forwards to the general digest routine, which takes
 * the algorithm name and handles the empty and failure cases.
 */
package com.edu.classroom.base.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    @NonNull
    public static String md5(String original) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{original}, null, changeQuickRedirect, true, 25410);
        if (result.isSupported) {
            return (String) result.result;
        }
        return digest(original, "MD5");
    }

    @NonNull
    private static String digest(String original, String algorithm) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{original, algorithm}, null, changeQuickRedirect, true, 25412);
        if (result.isSupported) {
            return (String) result.result;
        } else if (TextUtils.isEmpty(original)) {
            return "";
        } else {
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance(algorithm);
            } catch (NoSuchAlgorithmException e) {
                // When the algorithm is not available, the input itself comes back unhashed.
                return original;
            }

            try {
                // An encoding error here lands in the catch below and yields an empty string.
                byte[] bytes = digest.digest(original.getBytes("utf8"));
                return HexUtils.toHexString(bytes);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
