package app.ui;

/**
 * One entry of a maturity combo box: the text shown and the maturity it stands for. Two items
 * are equal when they stand for the same maturity, so an item built from a contract selects the
 * matching entry whatever text each one shows.
 */
public final class MaturityItem {

    private final String text;
    private final String maturity;

    public MaturityItem(String text, String maturity) {
        this.text = text;
        this.maturity = maturity;
    }

    /**
     * The maturity this entry stands for.
     */
    public String getLabel() {
        return maturity;
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    public boolean equals(Object obj) {
        // The shown text is ignored, and two items with null maturities are equal.
        return obj instanceof MaturityItem && Values.equalsNullSafe(maturity, ((MaturityItem) obj).maturity);
    }

    @Override
    public int hashCode() {
        // Depends on the maturity alone to stay consistent with equals. A null maturity hashes to
        // 0.
        return maturity == null ? 0 : maturity.hashCode();
    }
}
