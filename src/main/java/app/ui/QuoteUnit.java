/*
 * Lists quote units, each with a numeric code and a label, and checks whether a price fits a unit.
 */
package app.ui;

public enum QuoteUnit implements EnumValue {
    Coin(1, "By coin"),
    Variation(10, "Variation"),
    NegativePrice(11, "Negative price allowed"),
    TickPoint(12, "by tick/point"),
    Nominal(2, "In % of nominal"),
    Yield(3, "Yield"),
    CoeffMultiplie100(4, "100 Coeff Multiplie"),
    CoeffMultiplie1000(5, "1000 Coeff Multiplie"),
    CoeffMultiplie10000(6, "10000 Coeff Multiplie"),
    kilogram(8, "In kilogram"),
    Once(9, "In once"),
    None(0, "None");

    private final Integer value;
    private final String description;

    private QuoteUnit(Integer value, String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public final String toString() {
        // Prints the label and the code, e.g. Yield prints as "Yield (3)".
        return new StringBuilder().append(this.description).append(" (").append(this.value).append(")").toString();
    }

    public final Integer getCode() {
        return this.value;
    }

    public final boolean isValidPrice(double price) {
        // Positive prices fit every unit. Zero or negative prices fit None, NegativePrice,
        // Variation and Nominal, and Coin takes zero only. NaN fails every unit except None, since
        // each comparison with it is false.
        if (this == None) return true;
        if (price > 0.0) return true;
        boolean buySell = this == NegativePrice || this == Variation || this == Nominal;
        if (buySell && price <= 0.0) return true;
        if (this == Coin && price == 0.0) return true;
        return false;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
