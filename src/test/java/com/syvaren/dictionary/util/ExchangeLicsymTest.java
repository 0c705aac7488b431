/*
 * Checks each ExchangeLicsym constant: its resolved TimeZone's ID must equal the ID string it
 * stores, so an unknown ID falling back to GMT fails the constant named in the message.
 */
package com.syvaren.dictionary.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ExchangeLicsymTest {

    @Test
    void everyExchangeGetsTheTimeZoneItNamesAndNotGmt() {
        for (final ExchangeLicsym licsym : ExchangeLicsym.values()) {
            assertEquals(licsym.getTimeZoneId(), licsym.getTimeZone().getID(), licsym.name());
        }
    }
}
