/*
 * Shows a DirectoryFile cell as its absolute path text, using the default renderer for everything
 * else.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DirectoryCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = -715266693627636508L;

	public Component getTableCellRendererComponent(JTable table, Object value,
	        boolean isSelected, boolean hasFocus, final int row, final int column) 
	{
		// The value must be a non-null DirectoryFile; null throws NullPointerException and other
		// types throw ClassCastException.
		DirectoryFile s = (DirectoryFile) value;
		value = s.getAbsolutePath();
	    return super.getTableCellRendererComponent(table, value,
	            isSelected, hasFocus, row, column);
	}
}
