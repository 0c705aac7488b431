/*
 * Handles the Sounds button on the price alert settings page by clearing the application context's
 * cache.
 */
package com.obvevex.ostp.frontend.viewers.PriceAlerts;

import app.ui.ContextHolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SoundsButtonListener implements ActionListener {

	SoundsButtonListener(PriceAlertPanel panel) {
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {

		ContextHolder.getContext().clearCache();
	}

}
