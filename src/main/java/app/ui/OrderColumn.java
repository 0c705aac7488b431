/*
 * Lists the order table's columns with their header text; many headers come from Contract label
 * constants. OrderRowComparator and OrderTableFormat key columns by ordinal, so inserting or
 * reordering constants changes which value each column index shows and sorts by.
 */
package app.ui;

public enum OrderColumn {
    COL_PRICE("Price"),
    COL_EXCHANGE(Contract.EXCHANGE_LABEL),
    COL_INSTRUMENT(Contract.INSTRUMENT_LABEL),
    COL_MATURITY(Contract.MATURITY_LABEL),
    COL_CTYPE(Contract.CTYPE_LABEL),
    COL_STRIKE(Contract.STRIKE_LABEL),
    COL_VOLUME("Vol"),
    COL_RFQ("RFQ/RFX"),
    COL_TIME("Time"),
    COL_CODE(Contract.CODE_LABEL),
    COL_SHORT_MATURITY(Contract.SHORT_MATURITY_LABEL),
    COL_SYMBOL(Contract.SYMBOL_LABEL),
    COL_NAME(Contract.NAME_LABEL),
    COL_STOCK_NAME(Contract.STOCK_NAME_LABEL),
    COL_CTYPE_DESC(Contract.CTYPE_DESC_LABEL),
    COL_GLID(Contract.GLID_LABEL),
    COL_DIRECTION("Direction"),
    COL_TRANSACTION_TYPE("TransType"),
    COL_OPERATION("Operation"),
    COL_SIDE("Side");
    private final String description;

    OrderColumn(final String description) {
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }
}
