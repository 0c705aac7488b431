/*
 * Closes the exchange dialog, resets the filter editor, then calls search so the ticked exchanges
 * become the installed name filters.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {

	private SearchFilterEditor selectionModel;
	private ExchangeFilterPanel owner;

	OkListener(ExchangeFilterPanel owner, SearchFilterEditor editor) {
		this.owner = owner;
		this.selectionModel = editor;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.owner.dialog.setVisible(false);
		selectionModel.reset();
		owner.search();
	}
}
