/*
 * Renders the acknowledge/cancel cell by reusing AckCxlPanel. For each cell it rebuilds the
 * buttons from the row's order, paints the selection or table background, and returns the same
 * panel every time.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import app.ui.IteratingDisplay;
import app.ui.TradeDisplayBase;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class AckCxlCellRenderer extends AckCxlPanel implements TableCellRenderer {
	private static final long serialVersionUID = 1L;

	public AckCxlCellRenderer() {
		super();
		setName("Table.cellRenderer");
	}

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A null value hides both buttons and paints the plain table background whether or not the
		// row is selected.
		if (value == null) {
			setBackground(table.getBackground());
			updateButtons(null);
		} else {
			TradeDisplayBase display = (TradeDisplayBase) value;
			// Only IteratingDisplay values supply an order to update the buttons from.
			if (display instanceof IteratingDisplay) {
				IteratingDisplay iteratingDisplay = (IteratingDisplay) display;
				updateButtons(iteratingDisplay.getTrade());
			}
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		}

		// Every cell gets this one shared panel, so what is set here lasts only until the next
		// cell is rendered.
		return this;
	}
}
