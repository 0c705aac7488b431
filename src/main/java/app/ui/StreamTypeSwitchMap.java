package app.ui;

// Maps StreamType constants to the case numbers of a switch over them.
final class StreamTypeSwitchMap {
    static final int[] streamTypeCases = new int[StreamType.values().length];

    static {
        try {
            streamTypeCases[StreamType.TEST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            streamTypeCases[StreamType.REQUEST_STREAM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            streamTypeCases[StreamType.REQUEST_POLL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            streamTypeCases[StreamType.STREAM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            streamTypeCases[StreamType.POLL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
