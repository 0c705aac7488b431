/*
 * Marks the remove button as being clicked between press and release; on release it clears that
 * flag and clears the panel's leg through handleContract(null).
 */
package com.obvevex.ostp.frontend.strategyviewer.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RemoveButtonMouseListener extends MouseAdapter {
	private LegPanel panel;
	RemoveButtonMouseListener(final LegPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void mousePressed(final MouseEvent event) {
		panel.removeButton.putClientProperty("isClickingX", true);
	}

	@Override
	public final void mouseReleased(final MouseEvent event) {
		panel.removeButton.putClientProperty("isClickingX", false);
		panel.handleContract(null);
	}
}
