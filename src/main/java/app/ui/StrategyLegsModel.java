/*
 * Editable StrategyContext that keeps its legs in two parallel lists, one of LegEntry records and
 * one of their contracts in the same order. Every insert and remove touches both lists at the same
 * index. Constructors build from a strategy rule plus editable legs, or copy another context.
 * insertLeg and addLeg reject a contract already present. getStrategyGroup reports VOLATILITY when
 * leg groups differ and records where the change happens.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRule;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StrategyLegsModel implements StrategyContext
{
	private static final Logger logger = LoggerFactory.getLogger( StrategyLegsModel.class );
	private final SLCInstrumentInfo instrumentInfo;
	private final double   primaryValue;
	private final double secondaryValue;
	/**
	 * Index i in legs and in legContracts always refers to the same leg.
	 */
	private final List             legs;
	private final List      legContracts;

	private TradeType tradeType;
	private String subTradeType;
	/**
	 * Set only by getStrategyGroup, and only when it finds mixed groups.
	 */
	private int volatilityIndex;

	public StrategyLegsModel( StrategyRule strategyRule, SLCInstrumentInfo instrumentInfo1, List editableLegs )
	{
		// Rule-based models start with coefficient 1.0 and target price 0.0.
		this( strategyRule.getTradeType(), strategyRule.getSubTradeType(), instrumentInfo1, 1.0d, 0.0d );

		// Editable legs are copied in order without the duplicate check that addLeg applies.
		for( int i = 0; i < editableLegs.size(); ++i )
		{
			LegEntry entry = new LegEntry( this, ((EditableLeg) editableLegs.get( i )).getContract(), ((EditableLeg) editableLegs.get( i )).getSide(), ((EditableLeg) editableLegs.get( i )).getRatio() );
			legs.add( entry );
			this.legContracts.add( entry.contract );
		}
	}

	public StrategyLegsModel( final TradeType tradeType, final String subTradeType, final SLCInstrumentInfo instrumentInfo, final double primaryValue, final double secondaryValue )
	{
		this.instrumentInfo = instrumentInfo;
		this.primaryValue   = primaryValue;
		this.secondaryValue = secondaryValue;
		this.tradeType      = tradeType;
		this.subTradeType   = subTradeType;
		this.legs           = new ArrayList();
		this.legContracts   = new ArrayList();
	}

	public StrategyLegsModel( StrategyContext source, int legCount )
	{
		// The source's strategy name is stored as subTradeType.
		this( source.getStrategyType(), source.getStrategyName(), source.getInstrumentInfo(), source.getTargetCoefficient(), source.getTargetPrice() );

		for( int i = 0; i < legCount; ++i )
		{
			// Each leg's side is resolved against BS_BUY as the base side.
			LegEntry entry = new LegEntry( this, source.getContractAt( i ), source.resolveSide( BuySell.BS_BUY, i ), source.getLegRatio( i ));
			legs.add( entry );
			this.legContracts.add( entry.contract );
		}
	}

	public StrategyLegsModel( StrategyContext source )
	{
		this( source, source.getLegCount());
	}

	public final void insertLeg( int index, Contract contract, BuySell side, double ratio )
	{
		// The first leg is always accepted; later ones are rejected if List.contains finds an
		// equal contract. index must be within 0..size, or List.add throws.
		if( legs.size() == 0 || (legContracts != null && !legContracts.contains( contract )) )
		{
			legs.add( index, new LegEntry( this, contract, side, ratio ) );
			// Adds the contract at the same index as the leg, keeping the lists aligned.
			legContracts.add( index, ((LegEntry) legs.get( index )).contract );
		}
		else
		{
			logger.info( "can not add the same contract twice" );
		}

	}

	public final void addLeg( Contract contract, BuySell side, double ratio )
	{
		// Same duplicate check as insertLeg; it appends at the end.
		if( legs.size() == 0 || (legContracts != null && !legContracts.contains( contract )) )
		{
			// insertLeg records the contract as well
			this.insertLeg( legs.size(), contract, side, ratio );
		}
		else
		{
			logger.info( "can not add the same contract twice" );
		}
	}

	public final void removeLeg( int legNum )
	{
		// legNum must be within 0..size-1. The leg is removed from both lists so they stay
		// aligned.
		AppUtils.requireInRange( legNum, 0, legs.size() - 1 );
		legs.remove( legNum );
		legContracts.remove( legNum );
	}

	public final void clearLegs()
	{
        // ArrayList.removeIf tests every element before removing any. With 3 legs, the predicate
        // is true three times and both lists end up empty.
        legs.removeIf( cet -> legs.size() > 0 );
        legContracts.removeIf( cp -> legContracts.size() > 0 );
	}

	@Override
	public final int getLegCount()
	{
		return legs.size();
	}

	@Override
	public final Contract getContractAt( int legNum )
	{
		return ((LegEntry) legs.get( legNum ) ).contract;
	}

	@Override
	public final BuySell resolveSide( BuySell side, int legNum )
	{
		// Returns the stored side; the side argument is not used.
		return ( (LegEntry) legs.get( legNum ) ).side;
	}

	@Override
	public final TradeType getStrategyType()
	{
		return tradeType;
	}

	@Override
	public final double getTargetPrice()
	{
		return secondaryValue;
	}

	@Override
	public final double getLegRatio( int legNum )
	{
		return ( (LegEntry) legs.get( legNum ) ).ratio;
	}

	@Override
	public final double getTargetCoefficient()
	{
		return primaryValue;
	}

	@Override
	public final String getStrategyName()
	{
		return subTradeType;
	}

	@Override
	public final String getExchange()
	{
		return instrumentInfo.getObvevexExchange().getDbName();
	}

	@Override
	public final SLCInstrumentInfo getInstrumentInfo()
	{
		return instrumentInfo;
	}

	public final StrategyGroup getStrategyGroup()
	{
		// With no legs there is no group, so the result is null.
		if( getLegCount() > 0  )
		{
			// Adjacent legs are compared. For groups A, A, B, the first difference is at i = 1, so
			// volatilityIndex becomes 2, the first leg of the new group. If all groups match, the
			// first leg's group is returned and volatilityIndex keeps its earlier value.
			for( int i = 0; i < getLegCount() - 1; ++i )
			{
				if( getLegCount() > 1 && StrategyContext2.groupOf( ((LegEntry) legs.get( i )).contract ) != StrategyContext2.groupOf( ((LegEntry) legs.get( i + 1 )).contract ))
				{
					volatilityIndex = i + 1;
					return StrategyGroup.VOLATILITY;
				}
			}

			return StrategyContext2.groupOf( ((LegEntry) legs.get( 0 )).contract );
		}
		else
		{
			return null;
		}
	}

	public final int getVolatilityIndex()
	{
		return volatilityIndex;
	}

	/**
	 * A new contract can be added as a leg to this StrategyLegs if:
	 * <ul>
	 *     <li>There are no other legs.</li>
	 * </ul>
	 * OR, compared with every other leg:
	 * <ul>
	 *     <li>The new contract has the same exchange.</li>
	 *     <li>If both have the same legActive status, they are in the same instrument.</li>
	 *     <li>If both have the same selected status, they are in the same instrument.</li>
	 * </ul>
	 */
	public final boolean canAccept( Contract contract )
	{
		// Returns true when there are no legs. addLeg and insertLeg do not call this, so callers
		// check it themselves. For example, a contract on the same exchange but a different
		// instrument is accepted only if both its legActive and its selected flags differ from
		// every leg's.
		for( LegEntry legEntry : (List<LegEntry>) this.legs )
		{
			if(( !Values.equalsNullSafe( contract.getExchange(), legEntry.contract.getExchange() )) ||
			   (( Values.equalsNullSafe( Boolean.valueOf( contract.isLegActive() ), Boolean.valueOf( legEntry.contract.isLegActive() ))) && !Values.equalsNullSafe( contract.getInstrument(), legEntry.contract.getInstrument() )) ||
			   (( Values.equalsNullSafe( Boolean.valueOf( contract.isSelected() ),  Boolean.valueOf( legEntry.contract.isSelected() )  )) && !Values.equalsNullSafe( contract.getInstrument(), legEntry.contract.getInstrument() )))
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public final void setStrategyType( final TradeType tradeType )
	{
		this.tradeType = tradeType;
	}

	@Override
	public final void setDescription( final String description )
	{
		// The description becomes subTradeType, which getStrategyName returns.
		this.subTradeType = description;
	}
}
