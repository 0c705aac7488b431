package app.ui;

// Maps DateTimeType constants to the case indexes used by switch statements
final class SwitchMapHolder2 {
    /**
     * Indexed by ordinal, so it always has one slot per DateTimeType constant.
     */
    static final int[] $SwitchMap$app$ui$DateTimeType = new int[DateTimeType.values().length];

    static {
        // Each entry is guarded separately so a missing constant leaves only its own slot at zero.
        try {
            $SwitchMap$app$ui$DateTimeType[DateTimeType.DATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$ui$DateTimeType[DateTimeType.TIME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$ui$DateTimeType[DateTimeType.DATE_TIME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
