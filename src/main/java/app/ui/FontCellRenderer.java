/*
 * Shows a Font cell as its family and point size, drawn in that font's face and style but at the
 * table's own font size.
 */
package app.ui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class FontCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 4069316756176997538L;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Font font = (Font) value;
		// Using the table's size keeps rows from growing. A Serif bold 24pt font is drawn as Serif
		// bold at, say, 12pt, while the text still reads "Serif, 24pt".
		Font fontToBeApplied = new Font(font.getName(), font.getStyle(), table.getFont()
		                                .getSize());
		Component renderer = super.getTableCellRendererComponent(table, font.getFamily() + ", " + font.getSize()
		                                                               + "pt", isSelected, hasFocus, row, column);
		// The default renderer returns itself, so the font must be set after the call, which
		// resets the font.
		renderer.setFont(fontToBeApplied);
		table.revalidate();
		return renderer;
	}
}
