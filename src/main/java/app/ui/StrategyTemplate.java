/*
 * A base for templates that report a leg count and trade type; wrap builds a
 * VolatilityAdjustedSeries bound to this template and the given leg values.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.TradeType;

public abstract class StrategyTemplate {
	protected abstract int legCount();
	protected abstract TradeType tradeType();	
	protected final LegSeries wrap(ValueProvider totalLegs,boolean diff) {
		return new VolatilityAdjustedSeries(this,true,totalLegs);
	}
}
