/*
 * Wraps a contract strategy in a StrategyAdapter and exposes its legs as buy-side, quantity and
 * contract maturity series, the live side of a rule comparison.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;

public final class ViewerSeriesSource extends StrategyTemplate
{
	/**
	 * Package-private so the value providers can read legs through it.
	 */
	final StrategyContext viewer;

	public ViewerSeriesSource(ContractStrategy view)
	{
		StrategyContext viewer2;
		viewer2 = new StrategyAdapter(view);
		this.viewer = viewer2;
	}

	public final LegSeries buySideSeries()
	{
		return wrap(new BuySideValues(this), true);
	}
	public final LegSeries quantitySeries()
	{
		return wrap(new QuantityValues(this), true);
	}
	public final LegSeries contractSeries()
	{
		return wrap(new ContractValues(this), true);
	}

	/**
	 * Leg count and strategy type drive the volatility size rule in VolatilityAdjustedSeries.
	 */
	@Override
	protected final int legCount()
	{
		return viewer.getLegCount();
	}

	@Override
	protected final TradeType tradeType()
	{
		return viewer.getStrategyType();
	}
}
