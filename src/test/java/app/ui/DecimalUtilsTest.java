package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class DecimalUtilsTest {

    @Test
    void roundOrDefaultKeepsTenPlacesAndDropsTrailingZeros() {
        // The 51 past the tenth place rounds it up: 1.1234567890|51 gives 1.1234567891.
        assertEquals("1.1234567891", DecimalUtils.roundOrDefault(new BigDecimal("1.123456789051"), BigDecimal.ONE).toPlainString());
        final BigDecimal whole = DecimalUtils.roundOrDefault(new BigDecimal("1000.000"), BigDecimal.ONE);
        assertEquals("1000", whole.toPlainString());
        // The scale is 0, not -3; stripping trailing zeros alone would leave 1E+3.
        assertEquals(0, whole.scale());
    }

    @Test
    void roundOrDefaultGivesTheDefaultForNull() {
        // The default object itself comes back, not a copy.
        assertSame(DecimalUtils.MIN_INCREMENT, DecimalUtils.roundOrDefault(null, DecimalUtils.MIN_INCREMENT));
    }
}
