package app.ui;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Hex text conversions for nego codes, contract codes and digests.
 */
public final class HexUtils {

    /**
     * A non-empty run of hex digit pairs, in either case.
     */
    public static final Pattern HEX_PATTERN = Pattern.compile("([0-9a-fA-F]{2})+");

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexUtils() {
    }

    /**
     * Hex of the first len bytes as one continuous string, e.g. {0x41, 0x42} gives "4142".
     */
    public static String bytesToHex(final byte[] bytes, final int len) {
        // len must not exceed bytes.length, or the loop throws ArrayIndexOutOfBoundsException.
        final StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; i < len; i++) {
            appendByte(sb, bytes[i]);
        }
        return sb.toString();
    }

    /**
     * Hex of all bytes, one pair per byte separated by single spaces, e.g. "41 42".
     */
    public static String bytesToHex(final byte[] bytes) {
        final StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            appendByte(sb, bytes[i]);
        }
        return sb.toString();
    }

    /**
     * Parses pairs of hex digits; spaces between pairs are ignored. Text that is not hex, or has
     * an odd number of digits, throws IllegalArgumentException.
     */
    public static byte[] hexToBytes(final String hex) {
        // Only spaces are removed, also inside a pair ("4 1" reads as "41"). Tabs or other
        // whitespace fail as not hex. Empty text gives an empty array.
        final String digits = hex.replace(" ", "");
        if (digits.length() % 2 != 0) {
            throw new IllegalArgumentException("odd number of hex digits: " + LogSanitizer.sanitizeString(hex));
        }
        final byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit gives -1 for a character that is not a hex digit; this is checked
            // below.
            final int high = Character.digit(digits.charAt(2 * i), 16);
            final int low = Character.digit(digits.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex value: " + LogSanitizer.sanitizeString(hex));
            }
            // For example "4f" gives (4 << 4) | 15 = 79. Values above 127 wrap to negative bytes:
            // "ff" gives -1.
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * Hex of the text's ASCII bytes, e.g. "AB" gives "4142"; null gives null.
     */
    public static String stringToHex(final String text) {
        if (text == null) {
            return null;
        }
        // A character outside ASCII is encoded as '?' (3f), so the hex cannot give the text back.
        final byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        return bytesToHex(bytes, bytes.length);
    }

    private static void appendByte(final StringBuilder sb, final byte b) {
        // The mask undoes sign extension: for byte -1 (0xff), b >> 4 is -1, and & 0x0f gives 15,
        // written as "f".
        sb.append(DIGITS[(b >> 4) & 0x0f]).append(DIGITS[b & 0x0f]);
    }
}
