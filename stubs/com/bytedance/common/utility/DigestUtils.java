// Stand-in for the ByteDance baselib DigestUtils: MD5 as lower-case hex.
package com.bytedance.common.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class DigestUtils {
    public static String md5Hex(byte[] data) {
        if (data == null) return null;
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5Hex(String s) { return s == null ? null : md5Hex(s.getBytes(StandardCharsets.UTF_8)); }
}
