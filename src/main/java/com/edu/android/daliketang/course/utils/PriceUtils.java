/*
 * Static helpers for price text: formatCents turns an integer cent amount into a two-decimal
 * string, isDifferent compares two strings only when both have content, and isZeroValue parses a
 * string as a double and tests whether it is effectively zero. Each method first calls PatchProxy
 * and, when that reports isSupported, returns its result instead of running the body.
 */
package com.edu.android.daliketang.course.utils;

import android.text.TextUtils;

import com.bytedance.article.common.monitor.stack.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PriceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String formatCents(long cents){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(cents)}, null, changeQuickRedirect, true, 5478);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Zero and negative amounts both give "0.00". Otherwise, for example, 1999 becomes 19.99
        // via cents*0.01 and is formatted with the default locale.
        if(cents <= 0) return "0.00";
        return String.format("%.2f", cents*0.01d);
    }
    public static boolean isDifferent(String value1, String value2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value1, value2}, null, changeQuickRedirect, true, 5479);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns true only when both strings are non-empty and unequal. If either one is null or
        // empty, the values count as not different.
        if (!TextUtils.isEmpty(value1) && !TextUtils.isEmpty(value2)) {
            return !value1.equals(value2);
        } else {
            return false;
        }
    }

    public static boolean isZeroValue(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 5480);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            double value = Double.valueOf(str.trim());
            // Whitespace is trimmed before parsing, and anything below 1e-06 counts as zero,
            // negatives included, so "-5" returns true.
            return value < 1e-06;
        } catch (Exception e) {
            // A null or unparsable string lands here, is passed to b.a with a tag, and the method
            // returns false.
            b.a(e, "string_convert_double");
        }
        return false;
    }
}
