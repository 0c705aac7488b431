/*
 * Draws a table cell as a spinner. One reused instance takes the model and text-field look of a
 * JSpinner found in the cell, at one point below the source font size.
 */
package app.ui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

public class SpinnerCellRenderer extends JSpinner implements UIResource, TableCellRenderer
{
	private static final long serialVersionUID = 3265625592508825767L;

	public SpinnerCellRenderer()
	{
		super();
	}

	public Component getTableCellRendererComponent(JTable table,
	        Object value,
	        boolean isSelected,
	        boolean hasFocus,
	        int row,
	        int column)
	{
		if (value instanceof JSpinner)
		{
			JSpinner spinner = (JSpinner) value;
			// Shares the source spinner's model so the current value is shown. This must happen
			// before this renderer's own editor text field is looked up.
			setModel(spinner.getModel());
			if (spinner.getEditor() instanceof JSpinner.DefaultEditor)
			{
				Font f = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().getFont();
				// Sets the font one point smaller than the source spinner's, so a 12pt field
				// renders at 11pt.
				setFont(f.deriveFont(f.getStyle(), f.getSize() - 1f));
				JFormattedTextField oldTF = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
				JFormattedTextField tf = ((JSpinner.DefaultEditor) getEditor()).getTextField();
				// Copies the formatter factory so the value is shown in the same format as in the
				// source spinner.
				tf.setFormatterFactory(oldTF.getFormatterFactory());
				tf.setForeground(oldTF.getForeground());
				tf.setEditable(oldTF.isEditable());
				tf.setFont(f.deriveFont(f.getStyle(), f.getSize() - 1f));
			}
			else
				setFont(table.getFont().deriveFont(table.getFont().getSize() - 1f));
		}
		else
			setFont(table.getFont().deriveFont(table.getFont().getSize() - 1f));
		return this;
	}
}
