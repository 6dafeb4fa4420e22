/*
 * Checks that PriceUtil.getIncome computes the income share as a decimal string.
 */
package com.zensator.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A car owner's order rows show the income share of the order price (PriceUtil.getIncome). */
public class PriceUtilTest {

    @Test
    public void incomeIsPriceTimesRateAndEightyPercentWithoutRate() {
        // 60 × 0.9 gives "54.0".
        assertEquals("54.0", PriceUtil.getIncome("60", "0.9"));
        // An empty rate falls back to 0.8, so 100 gives "80.0". An empty price counts as 0.
        assertEquals("80.0", PriceUtil.getIncome("100", ""));
        assertEquals("0.0", PriceUtil.getIncome("", "0.9"));
    }
}
