/*
 * Selects the whole search text when the field gains focus, so typing replaces the previous query.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class SearchFocusListener extends FocusAdapter {

	private ExchangeFilterPanel owner;

	SearchFocusListener(ExchangeFilterPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void focusGained(FocusEvent e) {
		this.owner.searchField.selectAll();
	}
}
