/*
 * Tree node for one instrument that expands into its markets or, for the UDI exchange, into its
 * trade types. loadChildren reads the parent's spec, queries static data through the controller,
 * and wraps each result in a child node. Each child's spec is built from the parent's, and its
 * formatter points back at that node. select maps a contract onto one of these children and
 * reports the pair to the controller.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.glwebtrader.contractselector.filter.Filter;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JList;
import javax.swing.JScrollPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExchangeNode2
	extends ContractTreeNode
{

	private static final Logger LOG2 = LoggerFactory.getLogger( ExchangeNode2.class );

	private static final long serialVersionUID = -8342969370306420987L;

	public static Comparator comparator()
	{
		return new ExchangeComparator();
	}

	public ExchangeNode2( Object item, TreeContext controller )
	{
		super( item, controller );
	}

	@Override
	public final Collection loadChildren( ContractTreeNode parent )
	{
		ContractSpec spec = (ContractSpec) parent.getUserObject();

		ObvevexExchange exchange = spec.getExchange();

		// UDI instruments are grouped by trade type, with one ContractGroupNode per type and the
		// market set to STRATEGY. A failed lookup is logged and produces no children.
		if( Values.equalsNullSafe( ObvevexExchange.UDI, exchange ) )
		{
			TradeType[] strategies;
			try
			{
				strategies =
						controller.getStaticData().getTradeTypes(
						spec.getExchange(),
						spec.getInstrumentCode() );
			}
			catch( SQLException e )
			{
				LOG2.error( e.getMessage(), e );
				strategies = new TradeType[0];
			}
			catch( RemoteException e )
			{
				LOG2.error( e.getMessage(), e );
				strategies = new TradeType[0];
			}

			List children = new ArrayList();
			for( TradeType type : strategies )
			{
				ContractSpec child = new ContractSpec( spec );
				child.setTradeType( type );
				child.setMarket( MarketLicsym.STRATEGY );

				ContractGroupNode node = new ContractGroupNode( child, controller );

				child.setFormatter( node );
				children.add( node );
			}

			return children;
		}

		// Other exchanges branch on market licsyms; a SQL or remote failure is logged and leaves
		// an empty array, which ends in an empty list.
		MarketLicsym[] licsyms;
		try
		{
			licsyms =
					controller.getStaticData().getMarketLicsyms( spec.
					getExchange(),
																							spec.getInstrumentCode() );
		}
		catch( SQLException e )
		{
			LOG2.error( e.getMessage(), e );
			licsyms = new MarketLicsym[0];
		}
		catch( RemoteException e )
		{
			LOG2.error( e.getMessage(), e );
			licsyms = new MarketLicsym[0];
		}

		if( Values.isNotEmpty( licsyms ) )
		{
			// Keyed by each node's display label, so children come out in label order and a later
			// licsym with the same label replaces the earlier one.
			SortedMap<String, LicsymNode> sorted = new TreeMap();

			for( MarketLicsym licsym : licsyms )
			{
				if( MarketLicsymUtils.isExcluded( licsym ) )
				{
					continue;
				}
				ContractSpec child = new ContractSpec( spec );
				child.setMarket( licsym );

				LicsymNode node = new LicsymNode( child,
												  controller );

				child.setFormatter( node );

				sorted.put( node.label, node );
			}

			return sorted.values();


		}

		return new ArrayList();
	}

	@Override
	protected final void initView( Object data )
	{
		view = new JScrollPane( new JList() );
	}

	@Override
	public final String getLabel( ContractSpec spec )
	{
		return spec.getInstrumentDescription();
	}

	@Override
	public final boolean accepts( Filter filter )
	{
		return filter.acceptNode( this );
	}

	@Override
	public final void select( Contract unit )
	{
		ContractTreeNode selected = null;

		ContractSpec spec = (ContractSpec) userObject;
		ObvevexExchange exchange = spec.getExchange();

		// A null unit selects no child.
		if( Values.equalsNullSafe( ObvevexExchange.UDI, exchange )
			&& unit != null )
		{
			TradeType strategy = unit.getStrategyType();

			for( int i = 0; i < getChildCount(); i++ )
			{
				ContractTreeNode child = (ContractTreeNode) getChildAt( i );
				ContractSpec childSpec = (ContractSpec) child.getUserObject();
				if( childSpec.getTradeType() == strategy )
				{
					selected = child;
					break;
				}
			}
		}
		else if( unit != null )
		{
			GLContract instrument = unit.getGlContract();

			if( instrument != null )
			{
				MarketLicsym licsym = MarketLicsym.getMarketLicsym( instrument );

				for( int i = 0; i < getChildCount(); i++ )
				{
					ContractTreeNode child = (ContractTreeNode) getChildAt( i );
					ContractSpec childSpec = (ContractSpec) child.getUserObject();
					if( childSpec.getMarket() == licsym )
					{
						selected = child;
						break;
					}
				}
			}
		}

		// Called even when no child matched, in which case the controller receives a null node
		// together with the unit.
		controller.selectInstrument( selected, unit );
	}

	@Override
	public boolean isLeaf()
	{
		// Delegates to the base, which returns false, so this node is never a leaf.
		return super.isLeaf();
	}

}
