/*
 * Table for the price alert viewer that draws CellValue cells with their own text and colours and
 * leaves all other cells to the base table's renderers.
 */
package com.obvevex.ostp.frontend.viewers.PriceAlerts;

import app.ui.BaseEventTable;
import app.ui.CellValue;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public final class PriceAlertTable extends BaseEventTable
{
	private static final long	serialVersionUID	= 1L;

	public PriceAlertTable(TableModel model) {
	        super(model);
	    }

	    @Override
	    public final TableCellRenderer getCellRenderer(int row, int col) {
	    	// A new renderer is built for each CellValue cell on every lookup.
	    	// DefaultTableCellRenderer needs setOpaque(true) before it will paint the chosen
	    	// background.
	    	Object obj = getValueAt(row, col);
	    	if (obj instanceof CellValue)
	    	{
	    		CellValue cellValue = (CellValue)obj;
	    		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
	    		renderer.setOpaque(true);
    			renderer.setBackground(cellValue.getBackground());
    			renderer.setForeground(cellValue.getForeground());
    			renderer.setText(cellValue.getText());
	    		return renderer;
	    	}
	    	else
	    	{
	    		return super.getCellRenderer(row, col);
	    	}
	    }
}
