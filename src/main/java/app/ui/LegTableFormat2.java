/*
 * Adds editable price cells and glazed-lists write support to the leg table format. getLegCell
 * formats the side, ratio, quantity and type cells itself and returns a live PriceSpinner2 for
 * price cells the user may edit. A PriceSpinnerListener feeds spinner changes back through
 * setCellValue and onPriceChanged, which subclasses implement together with isAutoPriceEnabled.
 */
package app.ui;

import ca.odell.glazedlists.gui.WritableTableFormat;

import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;

import java.awt.Color;
import java.awt.Dimension;

public abstract class LegTableFormat2 extends LegTableFormat implements
        WritableTableFormat 
{
    public LegTableFormat2(Column[] columns)
    {
        super(columns);
    }

    @Override
    public final Object getLegCell(StrategyLeg row, int col) 
    {
        // Ratio cells take the colours of the leg's side, quantity cells are dark green on white,
        // and type cells show the contract code.
        Column column = getColumn(col);
        Contract cl = row.getContract();
        switch (column.getType()) 
        {
        case SIDE:  return toCell(row.getShortDisplaySide());
        case RATIO:     
            return toColoredCell(row.getDisplayRatio(), row.getDisplaySide().getForeground(), row.getDisplaySide().getBackground());
        case QUANTITY:  return toColoredCell(row.getDisplayQuantity(), Color.GREEN.darker(), Color.WHITE);
        case TYPE:      return toCell(cl.getCode());            
        case PRICE:
            if(isPriceEditable(row, col))
            {
                // Each call creates a new spinner and listener for the leg's current price; the 0
                // height leaves the height to the row.
                PriceSpinner2 spinner = new PriceSpinner2(row.getPrice(), cl);
                spinner.setPreferredSize(new Dimension(70, 0));
                spinner.addChangeListener(new PriceSpinnerListener(this,
                        spinner, row, col));
                return spinner;
            }
            else
                return super.getLegCell(row, col);
        default:
            return super.getLegCell(row, col);
        }
    }

    /**
     * Only PRICE columns are written: the amount comes from the spinner passed as the cell and is
     * stored on the leg, which must be a VolatilityIndexLeg; any other column returns null.
     */
    public final StrategyLeg setCellValue(StrategyLeg row, Object cell, int col) 
    {
        Column column = getColumn(col);
        switch (column.getType()) {
        case PRICE:
            double price = ((PriceSpinner2) cell).getPriceModel().getAmount();
            ((VolatilityIndexLeg) row).setPrice(price);
            return row;
        }
        return null;
    }

    /**
     * A price is editable only in a PRICE column, with auto-pricing on, and on a leg that is not
     * the last volatility leg.
     */
    private boolean isPriceEditable(StrategyLeg leg, int column) 
    {
        Column column0 = getColumn(column);
        if (   column0.getType() == ColumnType.PRICE
            && isAutoPriceEnabled()
            && !((VolatilityIndexLeg)leg).isLastVolatilityLeg())
            return true;
        else
            return false;
    }

    public abstract boolean isAutoPriceEnabled();

    public abstract void onPriceChanged(double p);

    @Override
    public Object getColumnValue(Object o, int i)
    {
        return getLegCell((StrategyLeg)o, i);
    }

    @Override
    public Object setColumnValue(Object o, Object o1, int i)
    {
        return setCellValue((StrategyLeg)o, o1, i);
    }

    /**
     * Glazed lists asks this before editing, so only cells that get a spinner are editable.
     */
    @Override
    public boolean isEditable(Object o, int i)
    {
        return isPriceEditable((StrategyLeg)o, i);
    }
}
