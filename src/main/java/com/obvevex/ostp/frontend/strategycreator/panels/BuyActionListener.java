/*
 * Handles the buy button by placing a buy order through the panel's order submitter for the
 * panel's current strategy, passing false, null and zero for the other arguments.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BuyActionListener implements ActionListener {
	private StitchPanel panel;

	BuyActionListener(final StitchPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		panel.owner.placeOrder(false, BuySell.BS_BUY, null, 0, panel.getStrategy(), null);
	}
}
