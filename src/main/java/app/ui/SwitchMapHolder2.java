package app.ui;

// Maps TimeFormatType constants to the case indexes used by switch statements
final class SwitchMapHolder2 {
    /**
     * Indexed by ordinal, so it always has one slot per TimeFormatType constant.
     */
    static final int[] $SwitchMap$app$ui$TimeFormatType = new int[TimeFormatType.values().length];

    static {
        // Each entry is guarded separately so a missing constant leaves only its own slot at zero.
        try {
            $SwitchMap$app$ui$TimeFormatType[TimeFormatType.DATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$ui$TimeFormatType[TimeFormatType.TIME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$ui$TimeFormatType[TimeFormatType.DATE_TIME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
