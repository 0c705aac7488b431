/*
 * Toggles an alert's monitoring from its Start/Stop button; a start attempted on a closed market
 * leaves the alert off after the warning.
 */
package com.obvevex.ostp.frontend.viewers.PriceAlerts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartButtonListener implements ActionListener {

	private PriceAlert alert;

	StartButtonListener(PriceAlert alert) {

		this.alert = alert;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {

		alert.setMonitoring(!alert.monitoring);
	}
}
