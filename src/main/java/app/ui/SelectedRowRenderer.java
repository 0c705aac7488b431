/*
 * Lets the base table renderer build each cell, then applies the table's selection colors to
 * selected cells.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Paints selected rows in the table's selection colors.
 */
final class SelectedRowRenderer extends CellRenderer {

	private static final long serialVersionUID = -3562982972061706548L;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, 
			boolean isSelected, boolean hasFocus, int row, int column) {
	        
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    
	    // Unselected cells keep whatever colors the base renderer gave them.
	    if (isSelected) {
	    	super.setForeground(table.getSelectionForeground());
	    	super.setBackground(table.getSelectionBackground());
	    }
	    return c;
	}
}
