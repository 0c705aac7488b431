/*
 * Draws a table cell as a progress bar. One reused instance copies the model and appearance of a
 * JProgressBar found in the cell.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

public class ProgressBarCellRenderer extends JProgressBar implements UIResource, TableCellRenderer
{
	private static final long serialVersionUID = 8248380632538568588L;

	public ProgressBarCellRenderer()
	{
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		setFont(table.getFont());

		// The model is shared rather than copied, so the cell shows the given bar's current value
		// and range. Other values keep whatever the previous cell set.
		if (value instanceof JProgressBar) //copy the looks of the given progress bar
		{
			JProgressBar bar = (JProgressBar) value;
			setModel(bar.getModel());
			setStringPainted(bar.isStringPainted());
			setForeground(bar.getForeground());
			setBackground(bar.getBackground());
			setBorder(bar.getBorder());
			setBorderPainted(bar.isBorderPainted());
			setString(bar.getString());
		}
		return this;
	}
}
