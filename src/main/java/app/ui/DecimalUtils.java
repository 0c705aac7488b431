/*
 * Holds shared BigDecimal constants and rounds values to at most ten decimal places, then
 * normalises them through DecimalUtils2. A null input is mapped to a caller-chosen default.
 */
package app.ui;

import java.math.BigDecimal;

public final class DecimalUtils {

    public static final BigDecimal EPSILON = new BigDecimal("0.0000001");

    public static final BigDecimal NULL_VALUE = null;

    public static final BigDecimal DEFAULT_VALUE = DecimalUtils2.ZERO;

    public static final BigDecimal MIN_INCREMENT = DecimalUtils2.parseDecimal("0.01");


    /**
     * Null input stays null, because the default passed on is NULL_VALUE.
     */
    public static BigDecimal round(BigDecimal value) {
        return roundOrDefault(value, NULL_VALUE);
    }

    public static BigDecimal roundOrDefault(BigDecimal value, BigDecimal defaultValue) {
        BigDecimal result;

        if (value == null) {
            result = defaultValue;
        } else {
            result = DecimalUtils2.limitScale(value, 10);
            result = DecimalUtils2.normalise(result);
        }

        return result;
    }
}
