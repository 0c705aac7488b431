/*
 * Renders a non-blank string cell as an enabled button showing that text; ButtonCellEditor checks
 * whether this renderer returned itself to decide whether to edit with a button.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.Values;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public final class TextButtonRenderer extends JButton implements
		ChangeListener, TableCellRenderer {
	private static final long serialVersionUID = 7359335347395995443L;

	public TextButtonRenderer() {
	}

	@Override
	public void stateChanged(ChangeEvent e) {
	}

	@Override
	public Component getTableCellRendererComponent(final JTable t,
			final Object value, final boolean isSelected, final boolean hasFocus,
			final int row, final int col) {
		if (value instanceof String) {
			final String text = (String) value;
			if (Values.isNotBlank(text)) {
				this.setEnabled(true);
				this.setText(text);
				return this;
			}
			// Blank text disables and clears the button, and the cell is drawn as plain text
			// instead.
			this.setEnabled(false);
			this.setText("");
			// A new DefaultTableCellRenderer is created for each render call.
			return t.prepareRenderer(new DefaultTableCellRenderer(), row, col);
		}
		// Non-string values get the plain renderer as well.
		return t.prepareRenderer(new DefaultTableCellRenderer(), row, col);
	}

}
