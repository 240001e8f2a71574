package com.bytedance.webx.seclink.util;

import java.security.MessageDigest;

/**
 * Info: sdk calculate MD5
 */
public final class Md5Util {

    /**
     * The hex digits.
     */
    private static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Gets the md5.
     *
     * @param value the value
     * @return the md5
     */
    public static String md5(final String value) {
        // null input returns null, but a digest failure returns an empty string.
        if (value == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently on different devices.
            digest.update(value.getBytes());
            return toHex(digest.digest());
        } catch (Exception e) {
            LogUtil.error("MD5Util", "getMd5", e);
            ExceptionUtil.report(e);
        }
        return "";
    }

    /**
     * To hex string.
     *
     * @param data the data
     * @return the string
     */
    private static String toHex(byte[] data) {
        return toHex(data, 0, data.length);
    }

    /**
     * To hex.
     *
     * @param data   the data
     * @param start  the start
     * @param length the length
     * @return the string
     */
    private static String toHex(byte[] data, int start, int length) {
        // Two hex characters per byte, so a 16-byte MD5 digest gives 32 characters.
        StringBuilder sb = new StringBuilder(length * 2);
        int end = start + length;
        for (int i = start; i < end; i++) {
            appendHexByte(data[i], sb);
        }
        return sb.toString();
    }

    /**
     * Append hex.
     *
     * @param b  the b
     * @param sb the sb
     */
    private static void appendHexByte(byte b, StringBuilder sb) {
        // Masking before the shift keeps the sign of a negative byte out of the index: byte -1
        // gives indexes 15 and 15, so "ff".
        char high = HEX_DIGITS[(b & 0xf0) >> 4];
        char low = HEX_DIGITS[b & 0x0f];
        sb.append(high);
        sb.append(low);
    }
}
