// Stand-in for the ByteDance baselib string helpers (com.bytedance.common.utility.StringUtils).
package com.bytedance.common.utility;

public class StringUtils {
    public static boolean isEmpty(CharSequence s) { return s == null || s.length() == 0; }

    public static boolean equal(String a, String b) { return a == null ? b == null : a.equals(b); }
}
