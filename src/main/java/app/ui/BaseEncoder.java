package app.ui;

/**
 * Writes numbers as text in a given base; the value is read as unsigned, so negative numbers give
 * the longest texts rather than a sign.
 */
public enum BaseEncoder {

    HEX("0123456789abcdef"),
    BASE62("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

    private final char[] digits;

    BaseEncoder(final String digits) {
        this.digits = digits.toCharArray();
    }

    public String encode(final long value) {
        final StringBuilder text = new StringBuilder();
        long rest = value;
        // Runs at least once, so 0 gives "0" and not "".
        do {
            // Unsigned division, so -1 in HEX gives "ffffffffffffffff".
            final long next = Long.divideUnsigned(rest, this.digits.length);
            // This is the remainder, always below the base, so the cast to int is exact.
            text.append(this.digits[(int) (rest - next * this.digits.length)]);
            rest = next;
        } while (rest != 0);
        // Digits come least significant first. For 255 in HEX: 'f', then 'f', giving "ff".
        return text.reverse().toString();
    }
}
