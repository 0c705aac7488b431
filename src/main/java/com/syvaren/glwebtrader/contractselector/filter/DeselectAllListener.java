/*
 * Unticks every checkbox the dialog's list shows, without running a search; the change takes
 * effect only when OK calls search.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class DeselectAllListener implements ActionListener {

	private ExchangeFilterPanel owner;

	DeselectAllListener(ExchangeFilterPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		for (int idx = 0; idx < owner.exchangeList.getModel().getSize(); idx++) {
			JCheckBox entry = (JCheckBox) (owner.exchangeList.getModel().getElementAt(idx));
			entry.setSelected(false);
		}
		// Checkbox state changes fire no list-model event, so the list must be repainted to show
		// them.
		owner.exchangeList.repaint();
	}
}
