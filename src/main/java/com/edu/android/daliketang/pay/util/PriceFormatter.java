/*
 * Converts amounts in fen to yuan text by multiplying by 0.01. The string version drops the
 * fraction, and the long version keeps two decimals.
 */
package com.edu.android.daliketang.pay.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PriceFormatter {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Empty, unparsable, zero or negative input all give "0". Otherwise "1999" becomes 19.99, and
     * longValue cuts it to "19".
     */
    public static String formatFenStringToYuan(String fen) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fen}, null, quickRedirect, true, 14310);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(fen)) {
            return "0";
        }
        long fenValue = 0;
        try {
            fenValue = Long.parseLong(fen);
        } catch (Exception e) {
            // unparsable input is treated as zero
        }
        if (fenValue <= 0) {
            return "0";
        }
        return String.format("%d", new Object[]{new Double(((double) fenValue) * 0.01d).longValue()});
    }

    public static String formatFenToYuan(long fen) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(fen)}, null, quickRedirect, true, 14311);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (fen <= 0) {
            return "0.00";
        }
        // Non-positive amounts give "0.00". String.format uses the default locale, so 1999 gives
        // "19.99", or a comma separator in some locales.
        return String.format("%.2f", new Object[]{Double.valueOf(((double) fen) * 0.01d)});
    }
}
