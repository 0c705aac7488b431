/*
 * Draws a table cell as a combo box. One instance is reused for every cell, and it takes its
 * model, and sometimes its colours, from the cell value.
 */
package app.ui;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

public class ComboBoxCellRenderer extends JComboBox implements UIResource, TableCellRenderer
{
	private static final long serialVersionUID = 3265625592508825767L;

	public ComboBoxCellRenderer()
	{
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,
	                                               Object value,
	                                               boolean isSelected,
	                                               boolean hasFocus,
	                                               int row,
	                                               int column)
	{
		setFont(table.getFont());
		// The renderer uses the given combo's model object rather than a copy, so it shows that
		// combo's current selection and also takes its colours.
		if (value instanceof JComboBox) //set the looks of combo if it is a combo
		{
			JComboBox combo = (JComboBox) value;
			setModel(combo.getModel());
			setBackground(combo.getBackground());
			setForeground(combo.getForeground());
		}
		else if (value instanceof ComboBoxModel) //just set model
			setModel((ComboBoxModel) value);
		// Any other value, null included, leaves the model shown for the previous cell.
		return this;
	}
}
