/*
 * Combines the hash codes of any number of values into one int, counting null entries as 0 and
 * returning 0 for a null array.
 */
package com.edu.classroom.permission2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HashUtils {
    public static ChangeQuickRedirect redirect;

    public static <T> int hashAll(T... values) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{values}, null, redirect, true, 35017);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (values == null) {
            return 0;
        }
        int result = 1;
        for (T value : values) {
            // Subtraction binds tighter than XOR, so each step is (31 × result) XOR hash, with int
            // overflow wrapping. For example, hash codes 1 and 2 give 31 XOR 1 = 30, then 930 XOR
            // 2 = 928.
            result = (32 * result) - result ^ (value == null ? 0 : value.hashCode());
        }
        return result;
    }
}
