/*
 * Turns a complete exchange/instrument/type choice into result rows. It builds a ContextInfo,
 * picks holders by its type info, replaces the contents of results, records the context in
 * ContractTypeSelector.lastContext and selects the first row.
 */
package com.obvevex.ostp.client.frontend.contracttypeselector;

import app.ui.Values;

import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ContextInfo;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ContractType;
import com.obvevex.ostp.clientserver.settings.tradeviewer.FutureResultHolder;
import com.obvevex.ostp.clientserver.settings.tradeviewer.OptionResultHolderMaturity;
import com.obvevex.ostp.clientserver.settings.tradeviewer.OptionResultHolderStar;
import com.obvevex.ostp.clientserver.settings.tradeviewer.StrategyResultHolder;
import com.obvevex.ostp.clientserver.settings.tradeviewer.StrategyResultHolderGroup;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

final class TypeSelectionListener implements ItemListener {
	private JComboBox exchangeCombo;
	private JComboBox instrumentCombo;
	private JComboBox typeCombo;
	private ContractTypeSelector selector;

	TypeSelectionListener(final ContractTypeSelector selector, final JComboBox exchangeCombo, final JComboBox instrumentCombo
					, final JComboBox typeCombo) {
		this.selector = selector;
		this.exchangeCombo = exchangeCombo;
		this.instrumentCombo = instrumentCombo;
		this.typeCombo = typeCombo;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// only take action if user is switching
		if (e.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		// Results are cleared before the null check, so choosing the blank type entry empties the
		// table.
		selector.results.clear();
		if (exchangeCombo.getSelectedItem() == null || instrumentCombo.getSelectedItem() == null
				|| typeCombo.getSelectedItem() == null) {
			// results stay empty
		} else {

			final ExchangeInfo einfo = (ExchangeInfo) exchangeCombo.getSelectedItem();
			final SLCInstrumentInfo iinfo = (SLCInstrumentInfo) instrumentCombo.getSelectedItem();
			final ContractType type = (ContractType) typeCombo.getSelectedItem();
			try {
				final ContextInfo ctx = new ContextInfo(einfo, iinfo, type);
				List newresults = new ArrayList();
				// Rows per type: one for a future or an option star, one per trade type for each
				// strategy kind, one per maturity for an option (three maturities give three
				// rows), and four fixed groups for a strategy group.
				switch (ctx.getTypeInfo()) {
					case TFUTURE: {
						newresults.add(new FutureResultHolder(ctx));
						break;
					}
					case TFUTURE_STRATEGY:
					case TOPION_STRATEGY:
					case TVOLATILITY_STRATEGY:
					case TUSER_DEFINED_STRATEGY: {
						// The four strategy kinds share this branch and differ only in the type
						// info passed to the lookup.
						final TradeType[] tradeTypes = selector.lookup.getTradeTypes(ctx.getSlcInstrumentInfo(), ctx.getTypeInfo());
						for (final TradeType trdType : tradeTypes) {
							newresults.add(new StrategyResultHolder(ctx, trdType));

						}
						break;
					}
					case TOPTION: {
						final String[] maturities = selector.lookup.getMaturities(ctx);
						for (final String monthYear : maturities) {
							newresults.add(new OptionResultHolderMaturity(ctx, monthYear));
						}
						break;
					}
					case TOPTION_STAR: {
						newresults.add(new OptionResultHolderStar(ctx));
						break;
					}
					case TSTRATEGY_GROUP: {
						newresults.add(new StrategyResultHolderGroup(ctx, StrategyGroup.FUTURE));
						newresults.add(new StrategyResultHolderGroup(ctx, StrategyGroup.OPTION));
						newresults.add(new StrategyResultHolderGroup(ctx, StrategyGroup.VOLATILITY));
						newresults.add(new StrategyResultHolderGroup(ctx, StrategyGroup.USER_DEFINED));
						break;
					}
					// Any other type info is thrown into the catch below, so the table stays empty
					// and lastContext is left unchanged.
					default:
						throw new IllegalArgumentException(ctx.getTypeInfo() + "UNKNOWN Type");
				}
				// Rows are gathered in a local list first, so a failure partway through the switch
				// leaves results empty rather than partly filled.
				selector.results.addAll(newresults);
				// Saved only after the build completes without an exception.
				ContractTypeSelector.lastContext = ctx;// save the last one
			} catch (final Exception x) {
				ContractTypeSelector.LOG.error(x.getMessage(), e);
			}
			// Preselecting the first row lets Ok succeed without the user clicking a row; with no
			// rows the selection is left untouched.
			if (Values.isNotEmpty(selector.results)) {
				selector.resultTable.getSelectionModel().setSelectionInterval(0, 0);
			}
		}
	}
}
