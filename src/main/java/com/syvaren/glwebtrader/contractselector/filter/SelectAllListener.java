/*
 * Ticks every checkbox the dialog's list shows and repaints it; nothing is applied until OK runs
 * search.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener implements ActionListener {

	private ExchangeFilterPanel owner;

	SelectAllListener(ExchangeFilterPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.owner.setAllSelected(true);
		owner.exchangeList.repaint();
	}
}
