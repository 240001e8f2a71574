// Stand-in for the ByteDance baselib string check under the obfuscated name com.bytedance.common.utility.l: a(s) is empty.
package com.bytedance.common.utility;

public class l {
    public static boolean a(String s) { return StringUtils.isEmpty(s); }
}
