/*
 * Unticks every checkbox the exchange list shows and reruns search, which removes the installed
 * exchange filters and records none from the checkboxes.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearExchangesListener implements ActionListener {

	private ExchangeFilterPanel owner;

	ClearExchangesListener(ExchangeFilterPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.owner.setAllSelected(false);
		this.owner.search();
	}
}
