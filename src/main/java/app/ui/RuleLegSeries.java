/*
 * Exposes a strategy rule's legs as series of sides, ratios and type initials, for comparison with
 * the same series taken from a live strategy.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRule;

public final class RuleLegSeries extends StrategyTemplate
{
	/**
	 * Package-private so the value providers can read the rule's legs.
	 */
	final StrategyRule rule;
	
	public RuleLegSeries(StrategyRule rule)
	{
		this.rule = rule;
	}

	public final LegSeries sideSeries()
	{
		return wrap(new LegSideValues(this), true);
	}
	public final LegSeries ratioSeries()
	{
		return wrap(new LegRatioValues(this), true);
	}
	public final LegSeries typeSeries()
	{
		return wrap(new LegTypeValues2(this), true);
	}


	/**
	 * legCount and tradeType are read through StrategyTemplate, for example by
	 * VolatilityAdjustedSeries.size, to decide how many legs are compared.
	 */
	@Override
	protected final int legCount()
	{
		return rule.getLegs().length;
	}

	@Override
	protected final TradeType tradeType()
	{
		return rule.getTradeType();
	}
}
