package app.ui;

/**
 * Headers of the instrument viewer's descriptive columns; the same headers as the contract's
 * (InstrumentColumnFormat reads them there).
 */
public final class ColumnHeaders {

    /**
     * These are the same strings as Contract's headers, so either name finds the same column.
     */
    public static final String ISIN = Contract.isinHeader;
    public static final String CURRENCY = Contract.currencyHeader;
    public static final String DATE = Contract.dateHeader;
    public static final String VENUE = Contract.venueHeader;
    public static final String STATUS = Contract.statusHeader;

    private ColumnHeaders() {
    }
}
