package app.ui;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Conversions between doubles, texts and BigDecimal prices. Every method taking an object is
 * null-safe: a null input gives null (or false for the tests).
 */
public final class DecimalUtils2 {

    public static final BigDecimal ZERO = BigDecimal.ZERO;

    public static final BigDecimal ONE = BigDecimal.ONE;

    private DecimalUtils2() {
    }

    /**
     * Goes through the double's shortest text form, so 0.1 gives 0.1 and not the binary
     * expansion of the double.
     */
    public static BigDecimal fromDouble(final Double value) {
        // NaN and the infinities have no BigDecimal form (BigDecimal.valueOf throws for them), so
        // they give null like a null input.
        if (value == null || value.isNaN() || value.isInfinite()) {
            return null;
        }
        return BigDecimal.valueOf(value.doubleValue());
    }

    public static BigDecimal decimalFromDouble(final double value) {
        return fromDouble(Double.valueOf(value));
    }

    public static BigDecimal fromLong(final long value) {
        return BigDecimal.valueOf(value);
    }

    /**
     * Blank text gives null; anything else that is not a number throws NumberFormatException.
     */
    public static BigDecimal parseDecimal(final String text) {
        if (!Values.isNotBlank(text)) {
            return null;
        }
        // Trimmed, so " 1.5 " parses. Grouping or a decimal comma, as in "1,5", throws
        // NumberFormatException.
        return new BigDecimal(text.trim());
    }

    /**
     * Reads a decimal column; SQL NULL gives the default.
     */
    public static BigDecimal getDecimal(final ResultSet rs, final String column, final BigDecimal defaultValue) throws SQLException {
        final BigDecimal value = rs.getBigDecimal(column);
        return value == null ? defaultValue : value;
    }

    public static Double toDoubleObject(final BigDecimal value) {
        return value == null ? null : Double.valueOf(value.doubleValue());
    }

    /**
     * A null value reads as 0.
     */
    public static double toDouble(final BigDecimal value) {
        return value == null ? 0.0 : value.doubleValue();
    }

    /**
     * Rounds half up to a whole number; a null value reads as 0.
     */
    public static long toLongRounded(final BigDecimal value) {
        // HALF_UP rounds 2.5 to 3 and -2.5 to -3. Beyond the long range, longValue keeps only the
        // low 64 bits, without an error.
        return value == null ? 0L : value.setScale(0, RoundingMode.HALF_UP).longValue();
    }

    public static String toPlainString(final BigDecimal value) {
        return value == null ? null : value.toPlainString();
    }

    /**
     * Drops trailing zeros; zero itself always comes back as plain 0.
     */
    public static BigDecimal stripZeros(final BigDecimal value) {
        if (value == null) {
            return null;
        }
        // Zero of any scale, such as 0.000, comes back as the one plain 0.
        return value.signum() == 0 ? BigDecimal.ZERO : value.stripTrailingZeros();
    }

    /**
     * Drops trailing zeros but never gives a negative scale, so 1E+3 stays 1000.
     */
    public static BigDecimal normalise(final BigDecimal value) {
        final BigDecimal stripped = stripZeros(value);
        // Stripping 1000 gives 1E+3 (scale -3); setScale(0) brings back 1000 exactly, with no
        // rounding.
        if (stripped != null && stripped.scale() < 0) {
            return stripped.setScale(0);
        }
        return stripped;
    }

    /**
     * Rounds half up to at most maxScale decimal places; a value with fewer places is unchanged.
     */
    public static BigDecimal limitScale(final BigDecimal value, final int maxScale) {
        // With maxScale 2, 1.005 becomes 1.01 while 1.5 stays 1.5, never padded to 1.50.
        if (value == null || value.scale() <= maxScale) {
            return value;
        }
        return value.setScale(maxScale, RoundingMode.HALF_UP);
    }

    public static boolean isZero(final BigDecimal value) {
        return value != null && value.signum() == 0;
    }

    public static boolean isNullOrZero(final BigDecimal value) {
        return value == null || value.signum() == 0;
    }

    public static boolean isNegative(final BigDecimal value) {
        return value != null && value.signum() < 0;
    }

    /**
     * Numeric equality that ignores the scale, so 1.0 equals 1.00; two nulls are equal.
     */
    public static boolean compareDecimals(final BigDecimal first, final BigDecimal second) {
        if (first == null || second == null) {
            // One null and one value compare unequal.
            return first == second;
        }
        // compareTo and not equals, because BigDecimal.equals also compares the scale.
        return first.compareTo(second) == 0;
    }
}
