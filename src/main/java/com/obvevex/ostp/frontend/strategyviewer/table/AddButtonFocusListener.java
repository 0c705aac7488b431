/*
 * Ends the leg cell's edit when the add button loses focus, unless the remove button is mid-click,
 * and removes itself at once so each installed listener handles only one focus loss.
 */
package com.obvevex.ostp.frontend.strategyviewer.table;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class AddButtonFocusListener extends FocusAdapter {

	private FocusListenerInstaller installer;
	AddButtonFocusListener(final FocusListenerInstaller installer) {
		this.installer = installer;
	}

	@Override
	public final void focusLost(final FocusEvent event) {
		installer.listener.panel.addButton.removeFocusListener(this);
		if ((installer.listener.panel.cellEditor != null)  
				&& (Boolean.FALSE.equals(installer.listener.panel.removeButton.getClientProperty("isClickingX"))) ) {
			installer.listener.panel.cellEditor.stopCellEditing();
		}
	}
}
