package com.edu.android.daliketang.pay.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Prices come from the server in fen; orders, refunds and coupons show them in yuan. */
@RunWith(RobolectricTestRunner.class)
public class PriceFormatterTest {
    @Test
    public void fenBecomesYuan() {
        assertEquals("19.99", PriceFormatter.formatFenToYuan(1999));
        assertEquals("0.00", PriceFormatter.formatFenToYuan(-5));
        assertEquals("19", PriceFormatter.formatFenStringToYuan("1999"));
        assertEquals("0", PriceFormatter.formatFenStringToYuan("not a number"));
        assertEquals("0", PriceFormatter.formatFenStringToYuan(""));
    }
}
