package com.obvevex.ostp.frontend.strategyviewer.core;

/**
 * Lists all possible column type(s).
 */
public enum ColumnType
{
    SIDE("Side"), 
    RATIO("Ratio"), 
    MATURITY("Maturity"),
    TYPE("Type"), 
    STRIKE("Strike"), 
    BIDQTY("Bid Qty"),
    BID("Bid"),
    ASK("Ask"),
    ASKQTY("Ask Qty"),
    LAST("Last"),
    SYMBOL("Symbol"),
    PRICE("Price"), 
    EXCHANGE("Exchange"),
    INSTRUMENT_NAME("Instrument"),
    INSTRUMENT_CODE("Instrument Code"),
    STOCK_NAME("Stock Name"), 
    QUANTITY("Quantity"),
    CTYPE("CType"),
    COEFFICIENT("Coeff"),
    OFFSET1("Offset1"),
    OFFSET2("Offset2"),
    COMBO_QUANTITY("Quantity"),
    CONSIDERATION("Consideration"),
    CCY("CCY"),
    RATE("Rate");
    /**
     * Name of type.
     */
    final String columnName;
    /**
     * Constructor.  
     * @param nam user-friendly name.
     */
    private ColumnType(String nam)
    {
        // Labels need not be unique: QUANTITY and COMBO_QUANTITY both read "Quantity".
        columnName = nam;
    }
    /**
     * Creates a visible <code>Column</code> instance out of 
     *       <code>this</code>. 
     * @return <code>Column</code>
     */
    public final Column createColumn()
    {
        final Column col;
        
        // The column is built hidden and then made visible directly, so no listener is notified.
        col = new Column(this);
        // The field is set directly because no listener can be attached yet.
        col.visible = true;
        return col;
    }
}
