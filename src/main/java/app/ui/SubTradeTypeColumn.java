/*
 * Selector column for the sub-trade type, whose choices come from the strategy rule registry for
 * the context's exchange, strategy trade type and instrument code. refresh disables the combo and
 * clears the stored value when there are no choices, and otherwise hands off to the base selector.
 * options lists the same choices, headed by "?" when the context holds a GL contract.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRuleRegistry;

import java.util.List;

public final class SubTradeTypeColumn extends LegSelector {



	public SubTradeTypeColumn() {
		super(StrategyKey.SUBTRADE_TYPE, "Type", 20);
	}



	@Override
	public final boolean refresh(StrategyContext2 gd) {
		List<String> subTradeTypes; ObvevexExchange exchange;
		TradeType tradeType; SLCInstrumentInfo instrument;
		
		exchange = gd.getExchange();
		tradeType = (TradeType) gd.get(StrategyKey.STRATEGY);
		instrument = gd.getInstrument();
		subTradeTypes = StrategyRuleRegistry.getInstance().getSubTradeTypes(
				exchange, tradeType, ContractFinder.getInstrumentCode(instrument));

		/* are there any matching sub-trade types? */
		if (!Values.isNotEmpty(subTradeTypes)) {
			combo.setEnabled(false);
			gd.put(StrategyKey.SUBTRADE_TYPE, "");
		} else {
			// there are subtrade types associated with this instrument
			combo.setEnabled(true);
			return super.refresh(gd);
		}
		return true;
	}

	
	@Override
	protected final Object[] options(StrategyContext2 gd) {
		List<String> subTradeTypes; ObvevexExchange exchange;
		TradeType tradeType; SLCInstrumentInfo instrument;
		exchange = gd.getExchange();
		tradeType = (TradeType) gd.get(StrategyKey.STRATEGY);
		instrument = gd.getInstrument();
		subTradeTypes = StrategyRuleRegistry.getInstance().getSubTradeTypes(
				exchange, tradeType, ContractFinder.getInstrumentCode(instrument));
		if (gd.containsKey(StrategyKey.GLCONTRACT)) {
			// Inserted at the front of the list the registry returned, ahead of the real types.
			subTradeTypes.add(0, "?"); 
		}
		return subTradeTypes.toArray(new String[0]);
	}

}
