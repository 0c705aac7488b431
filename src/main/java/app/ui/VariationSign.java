/*
 * Sign of a price variation, parsed from its symbol and mapped to a colour mode.
 */
package app.ui;

public enum VariationSign {
    POSITIVE("+"),
    NEGATIVE("-"),
    EQUALS("");

    private final String value;

    /**
     * Each constant registers its symbol in VariationSignRegistry as it is built. The map has to
     * live in another class because enum constructors cannot use the enum's own static fields. A
     * repeated symbol throws, which makes class initialisation fail.
     */
    private VariationSign(String value) {
        AppUtils.requireNonNull((Object) value);
        this.value = value;
        VariationSign previous = (VariationSign) VariationSignRegistry.signsBySymbol.put(value, this);
        if (previous != null) {
            throw new IllegalArgumentException("duplicate Variation Sign: " + value);
        }
    }

    @Override
    public final String toString() {
        return this.value;
    }

    public final int getStyleId() {
        switch (this) {
            case POSITIVE: {
                return ColorMode.UP;
            }
            case NEGATIVE: {
                return ColorMode.DOWN;
            }
            case EQUALS: {
                return ColorMode.NO_CHANGE;
            }
        }
        // Reached only if the switch matches no case, which the three cases rule out; the compiler
        // still needs a return here.
        return ColorMode.NO_CHANGE;
    }

    public static VariationSign fromSymbol(final String symbol) {
        final VariationSign variationSign = (VariationSign) VariationSignRegistry.signsBySymbol.get(symbol);
        // Null or unknown symbols fall back to EQUALS, since no constant registers a null symbol.
        return variationSign == null ? EQUALS : variationSign;
    }
}
