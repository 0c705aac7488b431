/*
 * Renders a Color cell as an opaque label filled with that colour, framed by a matte border in the
 * table's selection or background colour, with the RGB values as its tooltip.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class ColorCellRenderer extends JLabel implements TableCellRenderer
{
	private static final long serialVersionUID = 6476582893844586026L;
	private Border unselectedBorder = null;
	private Border selectedBorder = null;

	public ColorCellRenderer()
	{
	}

	/**
	 * Always reports opaque, because JLabel is not opaque by default. Without this the background,
	 * which shows the colour, would not be painted.
	 */
	@Override
    public boolean isOpaque() {
        return true;
    }


	public Component getTableCellRendererComponent(JTable table,
	        Object value,
	        boolean isSelected,
	        boolean cellHasFocus,
	        int row,
	        int column)
	{
		// The border is updated only for non-BaseEventTable tables or when the BaseEventTable
		// reports dirty. Otherwise the previous cell's border stays.
		boolean p = true;
		if (table instanceof BaseEventTable)
			p = ((BaseEventTable) table).isDirty();
		Color newColor = (Color) value;
		setBackground(newColor);

		if(p)
		{
			if(isSelected)
			{
				if(selectedBorder == null)
					selectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getSelectionBackground());
				setBorder(selectedBorder);
			}
			else
			{
				if(unselectedBorder == null)
					unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getBackground());
				setBorder(unselectedBorder);
			}
		}
		// The value must be a non-null Color; null throws NullPointerException here. For new
		// Color(255, 0, 0) the tooltip reads "RGB value: 255, 0, 0".
		setToolTipText("RGB value: " + newColor.getRed() + ", " + newColor.getGreen() + ", " +
		               newColor.getBlue());
		return this;
	}
}
