/*
 * Forwards clear-button clicks to SearchFilterEditor.reset, which empties the search field and
 * matches everything.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for the clear button
 *
 */
final class ClearButtonListener implements ActionListener {

	private SearchFilterEditor owner;
	
	ClearButtonListener(final SearchFilterEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		owner.reset();
	}
}
