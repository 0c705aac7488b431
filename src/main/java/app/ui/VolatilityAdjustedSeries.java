/*
 * A leg series whose values come from a value provider and whose length comes from a strategy
 * template, shortened by one for volatility strategies when adjustment is on.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.TradeType;

final class VolatilityAdjustedSeries implements LegSeries
{
	private boolean adjusted;
	private StrategyTemplate series;
	private ValueProvider valueSource;

	VolatilityAdjustedSeries(StrategyTemplate retrieveLegSeries, boolean volatilityAware, ValueProvider source)
	{
		this.series = retrieveLegSeries;
		this.adjusted = volatilityAware;
		this.valueSource = source;
	}

	@Override
	public int size()
	{
		if(adjusted)
		{
			// Example: a four-leg volatility strategy with adjustment on has size 3, so matchers
			// compare legs 0 to 2 only.
			if(TradeType.isVolatility(series.tradeType()))
			{
				//volatility strategies are compared with one leg less
				return series.legCount() - 1;
			}
			else
			{
				//nope - we are not volatility adjusted
				return series.legCount();
			}
		}
		else
		{
			return series.legCount();
		}
	}

	@Override
	public Object get(int index) 
	{
		// No bounds check is made here; the index goes straight to the provider.
		return valueSource.valueAt(index);
	}
}
