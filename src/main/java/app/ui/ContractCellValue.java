/*
 * Supplies the table's selected object as a value and maps contract-related ColumnType columns to
 * the matching field of a Contract. isStringColumn returns true for exactly the twelve columns
 * that getContractValue can answer, so callers can check a column before asking for its value.
 */
package app.ui;

import javax.swing.event.ListSelectionEvent;

public class ContractCellValue implements ValueProvider2
{
    private final OrderBookTable table;

    public ContractCellValue(final OrderBookTable table, final ListSelectionEvent e)
    {
        this.table = table;
    }

    @Override
    public final Object getValue()
    {
        return table.getSelectedObject();
    }

    /**
     * Column is a model index resolved through ColumnType.getByIndex, the same lookup
     * getContractValue uses.
     */
    public static boolean isStringColumn(final int column)
    {
        switch (ColumnType.getByIndex(column))
        {
            case CNAME:
            case EXCHANGE:
            case MATURITY:
            case SHORT_MATURITY:
            case SYMBOL:
            case INSTRUMENT:
            case INSTRUMENT_CODE:
            case CTYPE:
            case CTYPEDESC:
            case STRIKE:
            case GLID:
            case STOCK_NAME:
                return true;
            default:
                return false;
        }
    }

    /**
     * For example, the CNAME column's index returns leg.getDisplayName() and the STRIKE column
     * returns leg.getDetailLabel().
     */
    public static Object getContractValue(final Contract leg, final int column)
    {
        final ColumnType columnType = ColumnType.getByIndex(column);
        switch (columnType)
        {

            case CNAME:
                return leg.getDisplayName();

            case EXCHANGE:
                return leg.getLegName();

            case MATURITY:
                return leg.getLongLabel();

            case SHORT_MATURITY:
                return leg.getShortLabel();

            case SYMBOL:
                return leg.getLegFlag();

            case INSTRUMENT:
                return leg.getCodeLabel();

            case INSTRUMENT_CODE:
                return leg.getNameLabel();

            case CTYPE:
                return leg.getCode();

            case CTYPEDESC:
                return leg.getDescription();

            case STRIKE:
                return leg.getDetailLabel();

            case GLID:
                return leg.getLegFlagAlt();

            case STOCK_NAME:
                return leg.getLegDescription();

            default:
                // Any column outside the twelve contract columns throws, naming the resolved
                // ColumnType in the message.
                throw new IllegalArgumentException("invalid contract column: " + columnType);
        }
    }
}
