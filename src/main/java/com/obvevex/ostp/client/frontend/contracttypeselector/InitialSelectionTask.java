/*
 * Preselects an exchange and instrument when the dialog opens, using the pair given to showDialog
 * when both are non-null and otherwise the last context stored by TypeSelectionListener, if there
 * is one.
 */
package com.obvevex.ostp.client.frontend.contracttypeselector;

import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import javax.swing.JComboBox;

final class InitialSelectionTask implements Runnable {
	private ExchangeInfo exchange;
	private SLCInstrumentInfo instrument;
	private JComboBox exchangeCombo;
	private JComboBox instrumentCombo;

	InitialSelectionTask(final ContractTypeSelector selector, final ExchangeInfo exchangeInfo
					, final SLCInstrumentInfo instrumentInfo, final JComboBox exchangeCombo
					, final JComboBox instrumentCombo) {
		this.exchange = exchangeInfo;
		this.instrument = instrumentInfo;
		this.exchangeCombo = exchangeCombo;
		this.instrumentCombo = instrumentCombo;
	}

	@Override
	public void run() {
		if ((this.exchange != null) && (this.instrument != null)) {
			// The exchange must come first: its listener reloads the instrument list and clears
			// the instrument selection, which would wipe an instrument set earlier.
			exchangeCombo.setSelectedItem(this.exchange);
			instrumentCombo.setSelectedItem(this.instrument);
		} else {
			if (ContractTypeSelector.lastContext != null) { // null until a contract type has been selected
				exchangeCombo.setSelectedItem(ContractTypeSelector.lastContext.getExchange());
				instrumentCombo.setSelectedItem(ContractTypeSelector.lastContext.getSlcInstrumentInfo());
			}
		}
	}
}
