/*
 * When the address or port field loses focus, its text is pushed into the panel's settings through
 * the setters, which also notify the settings' listeners; action and focus-gained events do
 * nothing.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FieldFocusListener implements ActionListener, FocusListener {

	private MarketMapPanel panel;
	
	FieldFocusListener(MarketMapPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent)
	{
	}

	@Override
	public final void focusGained(FocusEvent focusevent)
	{
	}

	@Override
	public final void focusLost(FocusEvent focusevent)
	{
		Object source = focusevent.getSource();
		// Matched by identity against the panel's own two fields.
		if (source == panel.addressField)
			panel.settings.setAddress(panel.addressField.getText());
		if (source == panel.portField)
			panel.settings.setPort(panel.portField.getText());
	}
}
