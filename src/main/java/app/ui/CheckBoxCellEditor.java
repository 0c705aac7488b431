/*
 * Check-box cell editor that lets the base editor prepare its check box, then sets the box's
 * horizontal alignment from the owning table.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;

public class CheckBoxCellEditor extends ComponentCellEditor
{
	public CheckBoxCellEditor()
	{
		super(new JCheckBox());
	}

	public Component getTableCellEditorComponent(JTable table,
	        Object value,
	        boolean isSelected,
	        int row,
	        int column)
	{
		JCheckBox jcb = (JCheckBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// The table is cast without a check, so this editor only works in a BaseEventTable. Any
		// other JTable throws ClassCastException here.
		jcb.setHorizontalAlignment(((BaseEventTable) table).getCheckAlignment());
		return jcb;
	}
}
