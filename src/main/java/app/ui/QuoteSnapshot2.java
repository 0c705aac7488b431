/*
 * Value object that captures six market figures from a contract's price node when it is built, so
 * two snapshots can be compared to detect a change. A null contract or price node gives all-null
 * fields. The variation comes from the node's quote condition symbol through
 * VariationSign.fromSymbol. equals and hashCode both cover all six fields with null-safe handling,
 * which keeps them consistent.
 */
package app.ui;

/**
 * Immutable snapshot of a contract's market info values.
 */
public final class QuoteSnapshot2 {

    public QuoteSnapshot2(final Contract contract) {
        // Each field is read once here and there are no setters, so the values never change after
        // construction.
        ContractPrice marketInfo = contract == null ? null : contract.getTreeNode();
        openPrice = marketInfo == null ? null : marketInfo.getNetChange();
        highPrice = marketInfo == null ? null : marketInfo.getOpenInterestPrice();
        lowPrice = marketInfo == null ? null : marketInfo.getLastPrice();
        closePrice = marketInfo == null ? null : marketInfo.getBidPrice();
        volume = marketInfo == null ? null : marketInfo.getAskPrice();
        // Unknown symbols map to EQUALS, so variation is null only when there is no price node.
        variation = marketInfo == null ? null : VariationSign.fromSymbol(marketInfo.getQuoteCondition());
    }

    private final Double openPrice;
    private final Double highPrice;
    private final Double lowPrice;
    private final Double closePrice;
    private final Double volume;
    private final VariationSign variation;

    @Override
    public final int hashCode() {
        // Multiply-by-31 hash with nulls counted as 0; for example, all-null fields give 31^6 =
        // 887503681.
        int result = 31 + (this.openPrice == null ? 0 : this.openPrice.hashCode());
        result = result * 31 + (this.highPrice == null ? 0 : this.highPrice.hashCode());
        result = result * 31 + (this.lowPrice == null ? 0 : this.lowPrice.hashCode());
        result = result * 31 + (this.closePrice == null ? 0 : this.closePrice.hashCode());
        result = result * 31 + (this.volume == null ? 0 : this.volume.hashCode());
        result = result * 31 + (this.variation == null ? 0 : this.variation.hashCode());
        return result;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (getClass() != o.getClass()) {
            return false;
        } else {
            QuoteSnapshot2 other = (QuoteSnapshot2) o;
            if (Values.equalsNullSafe(this.openPrice, other.openPrice) && Values.equalsNullSafe(this.highPrice, other.highPrice) && Values.equalsNullSafe(this.lowPrice, other.lowPrice) && Values.equalsNullSafe(this.closePrice, other.closePrice) && Values.equalsNullSafe(this.volume, other.volume) && Values.equalsNullSafe(this.variation, other.variation)) {
                return true;
            } else {

                return false;
            }
        }
    }

    public final VariationSign getVariation() {
        return this.variation;
    }

    public final Double getLowPrice() {
        return this.lowPrice;
    }

    public final Double getOpenPrice() {
        return this.openPrice;
    }

    public final Double getHighPrice() {
        return this.highPrice;
    }

    public final Double getClosePrice() {
        return this.closePrice;
    }

    public final Double getVolume() {
        return this.volume;
    }
}
