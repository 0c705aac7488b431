/*
 * Presents a quote for a run of strategy legs by pairing leg data from a StrategyLegs with per-leg
 * LegQuote items that hold a symbol, a price and a volatility flag. Indexes are absolute leg
 * positions, and item i sits at index offset + i. For a volatility trade type the last leg is
 * synthetic: its symbol is the first maturity listed for a mapped instrument, and its price is 0.
 * contractAt combines the instrument, leg type, symbol and price to look up the outright contract.
 */
package app.ui;

import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.util.List;

public class BaseQuote implements QuoteSet {
	/**
	 * Either 'F' or 'S', set once in the constructor and used only as the leg type of the
	 * volatility leg.
	 */
	private char kind;
	protected final int offset;
	protected final StrategyLegs legs;
	protected final List items;

	public BaseQuote(int offset, StrategyLegs legs, List items) {
		this.offset = offset;
		this.legs = legs;
		this.items = items;
		// The fields are assigned first because contractAt reads legs and items; kind still holds
		// the default char during this call.
		Contract first = contractAt(offset);
		if (first == null)
			kind = 'F';
		else
			kind = first.getExchange().isIce() && first.getExchange() != ObvevexExchange.ICEEUO ? 'F'
					: first.getGlContract().getMarketLicsym() == MarketLicsym.OPTION_FUTURE ? 'F' : 'S';
	}

	public final boolean isVolatilityLeg(int index) {
		return TradeType.isVolatility(legs.tradeType()) && index == legs.legCount() - 1;
	}

	public String symbolAt(int index) {
		if (isVolatilityLeg(index)) {
			// The volatility leg has no item of its own, so its symbol is the first maturity of
			// the mapped instrument for kind.
			ValueList list = ValueList.forLegType(instrumentAt(legs.legCount() - 1), kind);
			return (String) list.valueAt(0);
		}
		return ((LegQuote) items.get(index - offset)).getSymbol();
	}

	@Override
	public final double priceAt(int index) {
		if (isVolatilityLeg(index))
			return 0;
		return ((LegQuote) items.get(index - offset)).getPrice();
	}

	private SLCInstrumentInfo instrumentAt(int index) {
		SLCInstrumentInfo instument = legs.instrument();
		return isVolatilityLeg(index) ? VolatilityInstrumentMapping.getInstance().mapInstrument(instument) : instument;
	}

	@Override
	public final double ratioAt(int index) {
		return legs.ratio(index);
	}

	@Override
	public final BuySell sideAt(int index) {
		return legs.side(index);
	}

	@Override
	public final Contract contractAt(int index) {
		// The volatility leg is looked up with kind and a false volatility flag; every other leg
		// uses its own leg type and its item's flag.
		return ContractFinder.findOutright(instrumentAt(index), isVolatilityLeg(index) ? kind : legs.legType(index),
				symbolAt(index), priceAt(index), isVolatilityLeg(index) ? false : ((LegQuote)items.get(index - offset)).hasVolatility());
	}

	@Override
	public final int legCount() {
		return legs.legCount();
	}
}
