/*
 * Turns a byte array into lowercase hex, two characters per byte with the high nibble first; a
 * null or empty array gives an empty string.
 */
package com.edu.classroom.base.utils;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class HexUtils {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    @NonNull
    public static String toHexString(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 25439);
        if (result.isSupported) {
            return (String) result.result;
        } else if (bytes != null && bytes.length != 0) {
            // Capacity is exact, two characters per byte.
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            byte[] array = bytes;
            int length = bytes.length;

            for (int index = 0; index < length; ++index) {
                byte b = array[index];
                // The byte widens to a sign-extended int, but masking with 15 keeps just the upper
                // nibble: 0xA5 (-91) gives 'a' here and '5' below.
                sb.append(HEX_DIGITS[b >>> 4 & 15]);
                sb.append(HEX_DIGITS[b & 15]);
            }

            return sb.toString();
        } else {
            return "";
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
