package com.edu.android.daliketang.course.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * The price rules of the course pages: link purchase shows the pay price and strikes the total through only when
 * the two differ; course detail treats a price below one hundred-thousandth as free.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceUtilsTest {
    @Test
    public void centsBecomeYuanAndOnlyTwoKnownDifferentPricesDiffer() {
        Locale.setDefault(Locale.US);
        String pay = PriceUtils.formatCents(129900);
        String total = PriceUtils.formatCents(159900);
        assertEquals("1299.00", pay);
        assertEquals("0.00", PriceUtils.formatCents(-1));
        assertTrue(PriceUtils.isDifferent(pay, total));
        assertFalse(PriceUtils.isDifferent(pay, PriceUtils.formatCents(129900)));
        assertFalse(PriceUtils.isDifferent(pay, ""));
    }

    @Test
    public void aPriceNearZeroIsFreeAndAnUnreadableOneIsNot() {
        assertTrue(PriceUtils.isZeroValue(" 0.00 "));
        assertTrue(PriceUtils.isZeroValue("-3"));
        assertFalse(PriceUtils.isZeroValue("0.01"));
        assertFalse(PriceUtils.isZeroValue("free"));
    }
}
