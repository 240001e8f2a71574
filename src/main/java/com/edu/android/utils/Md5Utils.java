/*
 * Computes the MD5 digest of a string and returns it as lowercase hexadecimal: 32 characters for
 * the 16-byte digest.
 */
package com.edu.android.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.MessageDigest;

public class Md5Utils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String md5(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 20459);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text hashes differently
            // under a different charset. A null str throws inside the try and, like any other
            // failure, gives "".
            instance.update(str.getBytes());
            return toHexString(instance.digest());
        } catch (Exception unused) {
            return "";
        }
    }

    private static String toHexString(byte[] bArr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, null, changeQuickRedirect, true, 20460);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : bArr) {
            // Masking with 255 turns the signed byte into a value from 0 to 255, so -1 becomes
            // "ff". Single-digit values get a leading zero, so 10 becomes "0a", and every byte
            // takes two characters.
            String hexString = Integer.toHexString(b & 255);
            if (hexString.length() == 1) {
                StringBuilder sb = new StringBuilder();
                sb.append("0");
                sb.append(hexString);
                hexString = sb.toString();
            }
            stringBuffer.append(hexString);
        }
        return stringBuffer.toString();
    }
}
