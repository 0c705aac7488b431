/*
 * Reacts to a new instrument choice by clearing the type combo and results, then filling the type
 * combo with the contract types ContractLookup returns for that instrument. It shows an error
 * dialog instead when the selected item is not an SLCInstrumentInfo.
 */
package com.obvevex.ostp.client.frontend.contracttypeselector;

import app.ui.Values;

import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

final class InstrumentSelectionListener implements ItemListener {
	private JComboBox typeCombo;
	private JComboBox exchangeCombo;
	private JComboBox instrumentCombo;
	private ContractTypeSelector selector;

	InstrumentSelectionListener(final ContractTypeSelector selector, final JComboBox typeCombo
					, final JComboBox exchangeCombo, final JComboBox instrumentCombo) {
		this.selector = selector;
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

		typeCombo.removeAllItems();
		selector.results.clear();
		if ((exchangeCombo.getSelectedItem() == null) || (instrumentCombo.getSelectedItem() == null)) {
			// nothing
		} else {
			Object selected = instrumentCombo.getSelectedItem();
			if (selected instanceof SLCInstrumentInfo) {
				SLCInstrumentInfo iinfo = (SLCInstrumentInfo) selected;
				Object[] types = selector.lookup.getContractTypes(iinfo);
				// A null first entry lets the combo show no type; since TypeSelectionListener does
				// nothing for a null type, no results appear until the user picks one.
				typeCombo.addItem(null);
				if (Values.isNotEmpty(types)) {
					for (int i = 0; i < types.length; i++) {
						typeCombo.addItem(types[i]);

					}
					typeCombo.setSelectedItem(null);
				}
			} else {
				// Reached when the combo holds some object other than an SLCInstrumentInfo; the
				// message shows both combo values.
				String errMsg = "Could not find exchange/instrumentDesc: " + exchangeCombo.getSelectedItem() + " - " + selected;
				JOptionPane.showMessageDialog(selector, errMsg, errMsg, JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
