package com.obvevex.ostp.frontend.strategycreator.panels;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Places a sell order for the host's current strategy, with no extra parameters.
 */
final class SellActionListener implements ActionListener {
	private StitchPanel panel;

	SellActionListener(final StitchPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		panel.owner.placeOrder(false, BuySell.BS_SELL, null, 0, panel.getStrategy(), null);
	}
}
