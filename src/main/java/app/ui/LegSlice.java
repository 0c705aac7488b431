/*
 * A view over the range [from, to) of another StrategyLegs, renumbered from zero. Each per-leg
 * call adds from to the index before delegating. With from = 1 and to = 3, index 0 reads leg 1 and
 * legCount is 2. The instrument is read once at construction, while the trade type is read from
 * the underlying legs on each call.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

public final class LegSlice implements StrategyLegs {
	private final StrategyLegs legs;
	private final int from;
	private final int to;
	private final SLCInstrumentInfo instrument;
	public LegSlice(StrategyLegs legs,int from,int to) {
		AppUtils.requireInRange(from, 0 ,legs.legCount());
		AppUtils.requireInRange(to, 0, legs.legCount());
		// An empty range is rejected, so a slice always has at least one leg.
		AppUtils.requireTrue(from < to);
		this.legs=legs;
		this.from=from;
		this.to=to;
		this.instrument=legs.instrument();
	}
	@Override
	public final char legType(int index) {
		return legs.legType(from + index);
	}
	@Override
	public final int legCount() {
		return to - from;
	}
	@Override
	public final BoundedComparator maturityComparator(int index) {
		return legs.maturityComparator(from + index);
	}
	@Override
	public final BoundedComparator strikeComparator(int index) {
		return legs.strikeComparator(from + index);
	}
	public final StrategyLegs getLegs() {
		return legs;
	}
	public final int getFrom() {
		return from;
	}
	@Override
	public final SLCInstrumentInfo instrument() {
		return instrument;
	}
	@Override
	public final TradeType tradeType() {
		return legs.tradeType();
	}
	/**
	 * Strike, ratio and side shift the index by from, like legType and the comparators.
	 */
	@Override
	public final int strike(int index) {
		return legs.strike(from + index);
	}
	@Override
	public final double ratio(int index) {
		return legs.ratio(from + index);
	}
	@Override
	public final BuySell side(int index) {
		return legs.side(from + index);
	}
}
