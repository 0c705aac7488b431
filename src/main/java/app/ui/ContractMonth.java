package app.ui;

import java.io.Serializable;

/**
 * A maturity as listed for an instrument (text, e.g. "2024U", "2015Q1", "3M"), with the date it is
 * shown and queried as, and a sort code that subclasses work out from the text in parseCode. The
 * code is year * 1000 + start month * 10 + a kind id in the last digit; codes below 10 are the
 * fixed tenors and plain dates, which have no year.
 */
public abstract class ContractMonth implements Comparable, Serializable {
    private static final long serialVersionUID = -3065148572265386114L;

    /** Period maturities: a year, Q, H or Y, and the period number, e.g. "2015Q1". */
    private static final String PERIOD_PATTERN = "\\d{4}[QHY]\\d";

    /** Last digit of the code of a calendar month. */
    private static final int MONTH_KIND = 9;

    protected String text;
    /**
     * For a calendar month such as "2024U" the code is 2024 * 1000 + 9 * 10 + 9 = 2024099.
     */
    protected int code;
    private final String date;

    protected ContractMonth() {
        this("", "");
    }

    protected ContractMonth(final String text, final String date) {
        // Null text becomes empty, so hashCode, compareTo and toString never meet null.
        this.text = text == null ? "" : text;
        this.date = date;
        // parseCode runs before any subclass field initialiser. An override may use only text and
        // the fields set by this class.
        parseCode();
    }

    /** Sets code from text. */
    protected abstract void parseCode();

    public final String getTenor() {
        return text;
    }

    public final String getDate() {
        return date;
    }

    /** True for the fixed tenors (Cash, TOM, 3M), plain dates and an empty text. */
    public final boolean isSpecial() {
        return code >= 0 && code < 10;
    }

    /** True for a quarter, half-year or year period. */
    public final boolean isPriority() {
        // A calendar month's code ends in 9. A non-special code with any other last digit is a
        // period.
        return !isSpecial() && code % 10 != MONTH_KIND;
    }

    /**
     * Compares the start months only, so a period and the calendar month it starts in are at the
     * same date; the fixed tenors come before every month.
     */
    public final int compareDate(final ContractMonth other) {
        // Dividing by 10 drops the kind digit. For example, "2015Q1" and "2015F" both start in
        // January and both give 201501.
        return Integer.compare(code / 10, other.code / 10);
    }

    /** Orders by code, then by text so that different maturities never compare equal. */
    @Override
    public final int compareTo(final Object obj) {
        final ContractMonth other = (ContractMonth) obj;
        final int result = Integer.compare(code, other.code);
        // The text tie-break keeps compareTo consistent with equals, so sorted sets keep distinct
        // maturities apart.
        return result != 0 ? result : text.compareTo(other.text);
    }

    @Override
    public final boolean equals(final Object obj) {
        return obj instanceof ContractMonth && compareTo(obj) == 0;
    }

    @Override
    public final int hashCode() {
        // Hashing the text alone agrees with equals, because equal objects have equal text.
        return text.hashCode();
    }

    @Override
    public final String toString() {
        return text;
    }

    /** True for a period maturity (quarter, half-year or year) such as "2015Q1". */
    public static boolean isValidMonth(final String maturity) {
        return maturity != null && maturity.matches(PERIOD_PATTERN);
    }
}
