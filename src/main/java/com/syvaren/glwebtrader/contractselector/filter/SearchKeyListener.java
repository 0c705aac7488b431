/*
 * On every key release, refreshes the search field background and the clear-all icon; releasing
 * Enter also runs search.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import app.ui.TreeContext;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class SearchKeyListener extends KeyAdapter {

	private ExchangeFilterPanel owner;

	SearchKeyListener(ExchangeFilterPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void keyReleased(KeyEvent e) {
		TreeContext.markFieldBackground(owner.searchField);
		owner.updateClearButton();
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			owner.search();
		}
	}
}
