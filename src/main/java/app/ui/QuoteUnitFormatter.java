/*
 * Shares one EnumLookup over QuoteUnit that returns null, not a name, for the None code.
 */
package app.ui;

public final class QuoteUnitFormatter
        extends EnumLookup {
    private static final QuoteUnitFormatter INSTANCE = new QuoteUnitFormatter();

    public QuoteUnitFormatter() {
        super(QuoteUnit.class);
    }

    public static QuoteUnitFormatter getInstance() {
        return INSTANCE;
    }

    public final String formatCode(Integer value) {
        return Values.equalsNullSafe(value, QuoteUnit.None.getCode()) ? null : super.lookupName(value);
    }

    @Override
    public final String lookupName(Object object) {
        // Any non-Integer argument throws ClassCastException.
        return this.formatCode((Integer)object);
    }
}
