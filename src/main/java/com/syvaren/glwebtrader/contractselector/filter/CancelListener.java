/*
 * Hides the exchange dialog and resets the filter editor without calling search, so tick changes
 * made in the dialog are not applied to the trees.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class CancelListener implements ActionListener {

	private JDialog dialog;
	private SearchFilterEditor selectionModel;

	CancelListener(ExchangeFilterPanel owner, JDialog dialog, SearchFilterEditor selectionModel) {
		this.dialog = dialog;
		this.selectionModel = selectionModel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.setVisible(false);
		selectionModel.reset();
	}
}
