/*
 * Read-only, index-based view over a strategy context's legs, giving leg codes, leg values, ranges
 * of codes and a leg count.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;

import java.util.ArrayList;
import java.util.List;

/**
 * provides readonly access to leg value 
 * by index
 * 
 *
 */
public final class LegView {
	
	final StrategyContext strategy;
	
	public LegView(StrategyContext strategy) {
		this.strategy = strategy;
	}
	
	
	public final String getLegName(int leg) {
		return strategy.getContractAt(leg).getLegCode();
	}
	
	public final double getLegValue(int leg) {
		return strategy.getContractAt(leg).getLegValue();
	}
	
	
	/**
	 * Collects leg codes for indexes from min up to but excluding max, with both bounds checked
	 * against the context's raw leg count; min must be below max.
	 */
	public final List getLegs(int min, int max) {
		ValueProvider model;
		model = new LegValueAccessor(this);
		AppUtils.requireInRange(min, 0, strategy.getLegCount());
		AppUtils.requireInRange(max, 0, strategy.getLegCount());
		AppUtils.requireTrue(min < max);
		List list = new ArrayList<>();
		for (int i = min; i < max; i++) {
			list.add(model.valueAt(i));
		}
		return list;
	}
	
	/**
	 * Volatility strategies report one leg fewer, which leaves out the last leg.
	 */
	public final int getLegCount() {
		return TradeType.isVolatility(strategy.getStrategyType()) ?
				strategy.getLegCount() - 1 : strategy.getLegCount();
	}
	
}
