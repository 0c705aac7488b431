/*
 * Chooses the colours for the execution table from each row's buy or sell side and its instrument.
 * Whole rows get blue text for buys, red for sells and black otherwise, all on a white background.
 * The side column reverses this, with white text on the side colour. The two maturity columns take
 * their text and background colours from the instrument. Every method casts the JTable to
 * ExecutionTable to read the row's order.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.Color;

import javax.swing.JTable;

public final class ExecutionBookColorRenderer extends AbstractCellStyler
{
    @Override
    protected boolean isHighlightSelected()
    {
        return true;
    }

    @Override
    protected boolean isBorderEnabled()
    {
        return false;
    }

    @Override
    public Color getLightColor()
    {
        return Color.BLACK;
    }

    @Override
    public Color getDarkColor()
    {
        return Color.WHITE;
    }

    /**
     * Returns null for columns other than the side and maturity columns, so only those three get a
     * cell-specific colour.
     */
    @Override
    protected Color getCellForeground(JTable table, Object value, int column, int row)
    {
        final OrderRow row1 = ((ExecutionTable) table).getRow(row);
        final ExecutionColumn column2 = ExecutionColumn.of(column);
        switch (column2)
        {
        case BUYSELL:
            return sideColor(row1, Color.WHITE, Color.WHITE, Color.WHITE);
        case MATURITY:
        case SHORTMATURITY:
            return row1.getInstrument().getLegColor();
        default:
            return null;
        }
    }

    @Override
    protected Color getRowForeground(JTable table, int row)
    {
        final OrderRow row2 = ((ExecutionTable) table).getRow(row);
        return sideColor(row2, Color.BLUE, Color.RED, Color.BLACK);
    }

    @Override
    protected Color getCellBackground(JTable table, Object value, int column, int row)
    {
        final OrderRow row2 = ((ExecutionTable) table).getRow(row);
        final ExecutionColumn column2 = ExecutionColumn.of(column);
        switch (column2)
        {
            case BUYSELL:
                return sideColor(row2, Color.BLUE, Color.RED, Color.BLACK);
            case MATURITY:
            case SHORTMATURITY:
                return row2.getInstrument().getColor();
            default:
                return null;
        }
    }

    @Override
    protected Color getRowBackground(JTable table, int row)
    {
        final OrderRow row2 = ((ExecutionTable) table).getRow(row);
        return sideColor(row2, Color.WHITE, Color.WHITE, Color.WHITE);
    }

    /**
     * Picks one of three colours by side. For example, a BS_SELL row with (BLUE, RED, BLACK) gets
     * RED. A null side, or any side other than buy or sell, gets the third colour.
     */
    private static Color sideColor(final OrderRow row, final Color buyColor, final Color sellColor, final Color nullColor)
    {
        final BuySell side = row.getSide();
        return (side == BuySell.BS_BUY) ? buyColor : ((side == BuySell.BS_SELL) ? sellColor : nullColor);
    }
}
