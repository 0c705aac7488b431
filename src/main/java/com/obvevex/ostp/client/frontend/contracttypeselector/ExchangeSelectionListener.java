/*
 * Reacts to a new exchange choice by clearing the instrument list, type combo and results, then
 * loading that exchange's instruments from ContractLookup.
 */
package com.obvevex.ostp.client.frontend.contracttypeselector;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.ExchangeInfo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.JComboBox;

final class ExchangeSelectionListener implements ItemListener {
	private EventList instrumentList;
	private JComboBox typeCombo;
	private JComboBox exchangeCombo;
	private JComboBox instrumentCombo;
	private ContractTypeSelector selector;

	ExchangeSelectionListener(final ContractTypeSelector selector, final EventList instrumentList, final JComboBox typeCombo
					, final JComboBox exchangeCombo, final JComboBox instrumentCombo) {
		this.selector = selector;
		this.instrumentList = instrumentList;
		this.typeCombo = typeCombo;
		this.exchangeCombo = exchangeCombo;
		this.instrumentCombo = instrumentCombo;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// only take action if user is switching
		if (e.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		// Everything below the exchange is reset first, so types or rows from the previous
		// exchange do not survive a switch.
		instrumentList.clear();
		typeCombo.removeAllItems();
		selector.results.clear();
		if (exchangeCombo.getSelectedItem() == null || !(exchangeCombo.getSelectedItem() instanceof ExchangeInfo)) {
			//nothing
		} else {
			ExchangeInfo einfo = (ExchangeInfo) exchangeCombo.getSelectedItem();
			instrumentList.addAll(Arrays.asList(selector.lookup.getInstruments(einfo)));
		}
		// Setting null fires only a DESELECTED event, which InstrumentSelectionListener ignores;
		// that is why the type combo and results are cleared here directly.
		instrumentCombo.setSelectedItem(null);
	}
}
