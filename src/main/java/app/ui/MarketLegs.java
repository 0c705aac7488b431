/*
 * A StrategyLegs view of an existing market that draws on two sources. Leg type, ratio, side and
 * instrument come from the market context. Trade type, leg count, strikes and comparators come
 * from the wrapped legs. Index i must therefore address the same leg in both, and legCount is
 * taken from the wrapped legs alone.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;

public final class MarketLegs implements StrategyLegs {
	private final StrategyContext market;
	private final StrategyLegs legs;
	public MarketLegs(StrategyContext market,StrategyLegs legs) {
		this.market=market;
		this.legs=legs;
	}
	@Override
	public final char legType(int index) {
		// The leg type is the maturity char of the market's contract at this index.
		return market.getContractAt(index).getMaturityChar();
	}
	@Override
	public final TradeType tradeType() {
		return legs.tradeType();
	}
	@Override
	public final int legCount() {
		return legs.legCount();
	}
	@Override
	public final int strike(int index) {
		return legs.strike(index);
	}
	@Override
	public final BoundedComparator strikeComparator(int index) {
		return legs.strikeComparator(index);
	}
	@Override
	public final BoundedComparator maturityComparator(int index) {
		return legs.maturityComparator(index);
	}
	@Override
	public final double ratio(int index) {
		return market.getLegRatio(index);
	}
	@Override
	public final BuySell side(int index) {
		// The market resolves each leg's side using BS_BUY as the reference side.
		return market.resolveSide(BuySell.BS_BUY, index);
	}
	@Override
	public final SLCInstrumentInfo instrument() {
		return market.getInstrumentInfo();
	}
}
