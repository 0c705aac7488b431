package app.ui;

import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.frontend.OrderHolder;

import java.awt.Component;

import javax.swing.table.TableCellRenderer;

/**
 * Formats table rows, with their colours, for a report.
 */
public final class RowFormatter extends ExtendedTableBase
{
    private final boolean filledOnly;

    /**
     * By default no column is auto-added and every row is written.
     */
    public RowFormatter(OrderBookTable table, String colHeaderColorStr, String colorValue)
    {
        this(table, colHeaderColorStr, colorValue, false, false);
    }

    public RowFormatter(OrderBookTable table, String colHeaderColorStr, String colorValue, boolean autoAddColumn,
            boolean filledOnly)
    {
        super(table, colHeaderColorStr, colorValue, autoAddColumn);
        this.filledOnly = filledOnly;
    }
    
    @Override
    protected final void addValue(final Object value)
    {
        // A null cell is written as an empty string, so each row keeps one cell per column.
        if (value != null)
        {
            // A leg row is prefixed with its order in parentheses, for example "(order) leg", so
            // the leg can be told apart in the report.
            if ( value instanceof LegRow )
            {
                LegRow legRow = (LegRow)value;
                addHeader("(" + legRow.getOrder().toString() + ") " + value.toString());
            }
            else
            {
                addHeader( value.toString() );
            }
        }
        else
        {
            addHeader("");
        }
    }
    
    @Override
    protected final void addRow(final int row)
    {
        // When filledOnly is set, a row is written if its order is filled or if its cumulative
        // quantity is above 1. Other rows are skipped and do not advance rowCount.
        if (filledOnly)
        {
            OrderHolder order = ((OrderBookTable) getTable()).getHolderAt(row);
            OrderNode theOrder = order.getOrder();
            boolean isFill = theOrder.getOrderStatus() == OrderStatus.OS_FILLED
                    || theOrder.getOrderInfo().getCumulQty() > 1;
            
            if (!isFill)
            {
                return;
            }
        }

        rowCount++;
        reset();

        for (int col = 0; col < getTable().getColumnCount(); col++)
        {
            Object value = getTable().getValueAt(row, col);
            addValue(value);
            final TableCellRenderer renderer = getTable().getCellRenderer(row, col);
            // The cell renderer is asked for its component so the report copies the colours shown
            // on screen.
            Component comp = renderer.getTableCellRendererComponent(getTable(), value, false, false, row, col);
            
            addForeground(HtmlTableBuilder.toHexColor(comp.getForeground()));
            addBackground(HtmlTableBuilder.toHexColor(comp.getBackground()));
        }

        // The running row number is written after the table columns, so it appears as the last
        // cell, in the default colours.
        addValue(rowCount);
        addForeground("");
        addBackground("");
        resize(rowCount);
    }
}
