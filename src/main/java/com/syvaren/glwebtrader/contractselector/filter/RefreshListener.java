package com.syvaren.glwebtrader.contractselector.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the exchange dialog and then refreshes the state of the filter buttons.
 * 
 */
final class RefreshListener implements ActionListener {

	private ExchangeFilterPanel owner;

	RefreshListener(ExchangeFilterPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.owner.showDialog();
		this.owner.updateAddButton();
		this.owner.updateClearButton();
	}
}
