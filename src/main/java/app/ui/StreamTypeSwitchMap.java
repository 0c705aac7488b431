/*
 * Fills an array, once at class load, that has one slot per MessageType2 constant and gives five
 * constants the numbers 1 to 5; every other slot stays 0.
 */
package app.ui;

// Maps MessageType2 constants to the case numbers of a switch over them.
final class StreamTypeSwitchMap {
    static final int[] streamTypeCases = new int[MessageType2.values().length];

    static {
        // Each assignment has its own try, so a missing constant (NoSuchFieldError) leaves its
        // slot 0 without stopping the remaining assignments.
        try {
            streamTypeCases[MessageType2.TEST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            streamTypeCases[MessageType2.REQUEST_STREAM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            streamTypeCases[MessageType2.REQUEST_POLL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            streamTypeCases[MessageType2.STREAM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            streamTypeCases[MessageType2.POLL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
