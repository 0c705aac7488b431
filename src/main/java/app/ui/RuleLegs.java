/*
 * A StrategyLegs backed by a StrategyRule's leg array and a separately supplied instrument. Each
 * call reads rule.getLegs() again. The leg type is the first character of the leg's type string.
 * The strike is parsed as an integer, so a non-numeric strike throws NumberFormatException.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRule;

public final class RuleLegs implements StrategyLegs {
	private final StrategyRule rule;
	private final SLCInstrumentInfo instrument;
	public RuleLegs(StrategyRule rule,SLCInstrumentInfo instrument) {
		this.rule=rule;
		this.instrument=instrument;
	}
	@Override
	public final char legType(int index) {
		return rule.getLegs()[index].getType().charAt(0);
	}
	@Override
	public final int legCount() {
		return rule.getLegs().length;
	}
	@Override
	public final BoundedComparator strikeComparator(int index) {
		// The comparator runs from this leg's strike to the previous leg's, so index must be at
		// least 1, and ValueSeries asks only from leg 1 onward. With "100" here and "95" on the
		// previous leg, direction is GREATER.
		return StringComparator.numericOrder(rule.getLegs()[index].getStrike(),rule.getLegs()[index-1].getStrike());
	}
	@Override
	public final BoundedComparator maturityComparator(int index) {
		// Maturities use the same pairing with the previous leg, compared through MonthComparator.
		return StringComparator.monthOrder(rule.getLegs()[index].getMaturity(),rule.getLegs()[index-1].getMaturity());
	}
	@Override
	public final SLCInstrumentInfo instrument() {
		return instrument;
	}
	@Override
	public final TradeType tradeType() {
		return rule.getTradeType();
	}
	@Override
	public final int strike(int index) {
		return Integer.valueOf(rule.getLegs()[index].getStrike());
	}
	@Override
	public final double ratio(int index) {
		return rule.getLegs()[index].getRatio();
	}
	@Override
	public final BuySell side(int index) {
		return rule.getLegs()[index].getSide();
	}
}
