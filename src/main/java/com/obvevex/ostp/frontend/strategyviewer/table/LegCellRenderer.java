/*
 * Renders LegPanel cells by returning the panel itself, with its highlight cleared and darker
 * shading when its row is selected.
 */
package com.obvevex.ostp.frontend.strategyviewer.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class LegCellRenderer implements TableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		final LegPanel panel;
		(panel = (LegPanel)value).setHighlighted(false);
		panel.setPressed(isSelected);
		return panel;
	}

}
