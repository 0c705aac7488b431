/*
 * Selects all of the search text on focus, so typing replaces the previous query.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener for search field
 *
 */
final class SearchFieldFocusListener extends FocusAdapter {
	private SearchFilterEditor owner;
	
	SearchFieldFocusListener(final SearchFilterEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public final void focusGained(FocusEvent event) {
		owner.searchField.selectAll();
	}
}
