/*
 * Presents a ContractStrategy as a StrategyContext by delegating every call to it. Several names
 * differ between the two sides. Leg ratio comes from the source's getSide, target price from its
 * underlying price, and target coefficient from its ratio. The exchange is given as its database
 * name, and the strategy name is looked up in the StrategyRuleRegistry.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRuleRegistry;

public final class StrategyAdapter implements StrategyContext
{
	private ContractStrategy source;

	public StrategyAdapter( ContractStrategy source )
	{
		AppUtils.requireNonNull( (Object) source );
		this.source = source;
	}

	@Override
	public final int getLegCount()
	{
		return source.getLegCount();
	}

	@Override
	public final Contract getContractAt( int i )
	{
		return source.getLegAt( i );
	}

	@Override
	public final BuySell resolveSide( BuySell buySell, int legNo )
	{
		return source.getLegBuySell( buySell, legNo );
	}

	@Override
	public final TradeType getStrategyType()
	{
		return source.getStrategyType();
	}

	@Override
	public final double getLegRatio( int i )
	{
		// The leg ratio reported here is whatever the source returns from getSide.
		return source.getSide( i );
	}

	@Override
	public final double getTargetPrice()
	{
		return source.getUnderlyingPrice();
	}

	public final ContractStrategy getSource()
	{
		return source;
	}

	@Override
	public final double getTargetCoefficient()
	{
		return source.getRatio();
	}

	@Override
	public final String getExchange()
	{
		return source.getExchange().getDbName();
	}

	@Override
	public final String getStrategyName()
	{
		// Resolved on each call, so the name follows the registry's current rules.
		return StrategyRuleRegistry.getInstance().findStrategyName( source );
	}

	@Override
	public final SLCInstrumentInfo getInstrumentInfo()
	{
		return source.getInstrument();
	}
}
