package app.ui;

import java.awt.Color;

import javax.swing.JTable;

/**
 * Themed cell renderer able to support selected colours
 */
public class ThemedCellRenderer extends BaseCellRenderer {
	
	/**
	 * Serial version ID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Apply the specified colours for the cell.
	 * 
	 *@param table the table.
	 * @param object the object to render.
	 * @param selected selection type.
	 */
	protected final void applyCellColours(final JTable table, final Object object, final boolean selected) {
	    if (selected) {
	        Color selectionForeground;
	        Color selectionBackground;
	        // Selected ColoredValue cells keep their own colours, so selection shows in colour
	        // only on plain values.
	        if (object instanceof ColoredValue) {
	            selectionForeground = ((ColoredValue) object).getForeground();
	            selectionBackground = ((ColoredValue) object).getBackground();
	        } else {
	            selectionForeground = table.getSelectionForeground();
	            selectionBackground = table.getSelectionBackground();
	        }
	        
	        super.setForeground(selectionForeground);
	        super.setBackground(selectionBackground);
	    } else {
    		if (object instanceof ColoredValue) {
    			super.setForeground(((ColoredValue) object).getForeground());
    			super.setBackground(((ColoredValue) object).getBackground());
    		} else {
    			// Unlike the base class, defaults recorded by setForeground and setBackground are
    			// ignored here; plain values always take the table's colours.
    			super.setForeground(table.getForeground());
    			super.setBackground(table.getBackground());
    		}
    	}
    }
	
}
