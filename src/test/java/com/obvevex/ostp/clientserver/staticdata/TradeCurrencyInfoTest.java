package com.obvevex.ostp.clientserver.staticdata;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TradeCurrencyInfoTest {

    @Test
    void rateIsMultiplyOverDivideRate() {
        // rate is the multiply rate over the divide rate: 1.0 / 2.0 = 0.5.
        assertEquals(0.5, new TradeCurrencyInfo(2, "GBX", 1.0, 2.0, false).rate);
        assertEquals(1.0, new TradeCurrencyInfo(1, "EUR", 1.0, 1.0, true).rate);
    }

    @Test
    void zeroDivideRateGivesNoRate() {
        // A divide rate of 0 yields 0.0, not infinity or NaN.
        assertEquals(0.0, new TradeCurrencyInfo(3, "XXX", 1.0, 0.0, false).rate);
    }
}
