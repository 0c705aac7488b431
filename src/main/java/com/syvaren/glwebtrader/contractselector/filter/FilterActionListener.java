/*
 * Routes a button or menu action to search or clearAllFilters by comparing its action command with
 * the display names of the FILTER and CLEAR_ALL_FILTERS actions; any other command is ignored.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import app.ui.SelectorAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FilterActionListener implements ActionListener {

	private ExchangeFilterPanel owner;

	FilterActionListener(final ExchangeFilterPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		final String cmd = e.getActionCommand();
		if (SelectorAction.FILTER.getDisplayName().equals(cmd)) {
			owner.search();
		} else if (SelectorAction.CLEAR_ALL_FILTERS.getDisplayName().equals(cmd)) {
			owner.clearAllFilters();
		}
	}

}
