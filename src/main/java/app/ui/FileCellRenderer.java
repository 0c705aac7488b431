/*
 * Shows a File cell as its absolute path text, using the default renderer for everything else.
 */
package app.ui;

import java.awt.Component;
import java.io.File;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class FileCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1763686673265348308L;

	public Component getTableCellRendererComponent(JTable table, Object value,
	        boolean isSelected, boolean hasFocus, final int row, final int column) 
	{
		// The value must be a non-null File; null throws NullPointerException and other types
		// throw ClassCastException.
		File s = (File) value;
		value = s.getAbsolutePath();
	    return super.getTableCellRendererComponent(table, value,
	            isSelected, hasFocus, row, column);
	}
}
