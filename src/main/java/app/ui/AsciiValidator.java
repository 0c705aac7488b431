package app.ui;

/**
 * Checks that text is plain printable ASCII, i.e. characters from space (0x20) to '~' (0x7E).
 */
public final class AsciiValidator {

    private AsciiValidator() {
    }

    /**
     * True for a printable ASCII character; control characters, DEL and anything beyond 0x7F give
     * false.
     */
    public static boolean isValidChar(final char c) {
        // Both bounds are inclusive. Tab, newline, DEL and every non-ASCII character fall outside.
        return c >= ' ' && c <= '~';
    }

    /**
     * True when every character of the text is printable ASCII; null gives false, "" gives true.
     */
    public static boolean isValidAscii(final String text) {
        if (text == null) {
            return false;
        }
        // Works on UTF-16 units, so both halves of a supplementary character fail.
        for (int i = 0; i < text.length(); i++) {
            if (!isValidChar(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
