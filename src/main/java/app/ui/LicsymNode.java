/*
 * Tree node for one market of an instrument; its content depends on the market licsym. Option
 * markets expand into one ComboNode per maturity, and the strategy market expands into
 * StrategyNode groups. Future, index future and currency markets show their contracts directly in
 * a list panel, which is why initView and isLeaf test the same three licsyms.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.GLContractDescriptor;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.swing.JList;
import javax.swing.JScrollPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicsymNode
	extends ContractTreeNode
{

	private static final Logger LOG3 = LoggerFactory.getLogger( LicsymNode.class );

	private static final long serialVersionUID = -8932731993336521097L;

	/**
	 * The market's display value, read in the constructor after the view exists; ExchangeNode2
	 * keys its children by it.
	 */
	protected String label;

	public LicsymNode( Object item, TreeContext controller )
	{
		super( item, controller );

		label = ( (ContractSpec) item ).getMarket().getDisplayValue();
	}

	@Override
	protected final void initView( Object data )
	{
		MarketLicsym licsym = ( (ContractSpec) data ).getMarket();

		// The list panel is the view that loadContracts fills; other markets keep an empty list
		// because their content is child nodes.
		view = licsym == MarketLicsym.FUTURE ||
			   licsym == MarketLicsym.FUTURE_INDEX ||
			   licsym == MarketLicsym.CURRENCY ?
			   new ContractListPanel2( controller ) :
			   new JScrollPane( new JList() );
	}

	@Override
	public final Collection loadChildren( ContractTreeNode parent )
	{
		ContractSpec spec = (ContractSpec) parent.getUserObject();

		MarketLicsym licsym = spec.getMarket();
		if( licsym == MarketLicsym.OPTION ||
			licsym == MarketLicsym.OPTION_FUTURE )
		{
			ContractSpec that = spec;

			String[] symbols =
					controller.getStaticData().getMaturityCodes(
					spec.getInstrument(),
									 new MarketLicsym[]{ spec.getMarket() } );

			if( Values.isNotEmpty( symbols ) )
			{
				// Each maturity code becomes a descriptor with TT_NONE. The TreeSet with
				// ContractComparator sorts them and drops any that compare equal, so two codes the
				// comparator ties yield only one ComboNode.
				SortedSet<GLContractDescriptor> set =
						Arrays.stream( symbols )
						.map( symbol ->
									  createDescriptor( that.getExchange(),
														that.getMarket(),
														symbol,
														TradeType.TT_NONE ) )
						.collect(
						Collectors.toCollection(
						() -> new TreeSet<GLContractDescriptor>( new ContractComparator() ) ) );

				List children = new ArrayList( set.size() );

				for( GLContractDescriptor instrument : set )
				{
					ContractSpec child = new ContractSpec( spec );
					// The child's key is the maturity code of the descriptor's single leg;
					// ComboNode fetches by it, and select matches the unit's leg code against it.
					child.setKey( instrument.getLegs()[0].getMaturityCode() );

					ComboNode node = new ComboNode( child,
													controller );

					child.setFormatter( node );

					children.add( node );
				}

				return children;
			}

			return new ArrayList();
		}
		else if( licsym == MarketLicsym.STRATEGY )
		{
			return loadStrategies( spec );
		}

		return loadContracts( spec, licsym );
	}

	/**
	 * A failed lookup leaves strategies null and gives an empty list. Groups are added in the
	 * fixed order future, option, volatility, combo, user-defined, one per group that has a member
	 * among the trade types. For example, types covering only futures and options give two
	 * children.
	 */
	private List loadStrategies( ContractSpec spec )
	{
		TradeType[] strategies = null;
		try
		{
			strategies =
					controller.getStaticData().getTradeTypes(
					spec.getExchange(),
					spec.getInstrumentCode() );
		}
		catch( SQLException e )
		{
			LOG3.error( e.getMessage(), e );
		}
		catch( RemoteException e )
		{
			LOG3.error( e.getMessage(), e );
		}

		if( strategies != null && strategies.length > 0 )
		{
			List children = new ArrayList( 1 );
			if( StrategyNode.hasFutureStrategy( strategies ) )
			{
				ContractSpec child = new ContractSpec( spec );
				child.setLabel( StrategyGroup.FUTURE.getFullDescription() );
				StrategyNode node = new StrategyNode( child,
													  controller );

				child.setFormatter( node );

				children.add( node );
			}
			if( StrategyNode.hasOptionStrategy( strategies ) )
			{
				ContractSpec child = new ContractSpec( spec );
				child.setLabel( StrategyGroup.OPTION.getFullDescription() );
				StrategyNode node = new StrategyNode( child,
													  controller );

				child.setFormatter( node );

				children.add( node );
			}
			if( StrategyNode.hasVolatilityStrategy( strategies ) )
			{
				ContractSpec child = new ContractSpec( spec );
				child.setLabel(
						StrategyGroup.VOLATILITY.getFullDescription() );
				StrategyNode node = new StrategyNode( child,
													  controller );

				child.setFormatter( node );

				children.add( node );
			}
			if( StrategyNode.hasComboStrategy( strategies ) )
			{
				ContractSpec child = new ContractSpec( spec );
				child.setLabel( StrategyGroup.COMBO.getFullDescription() );
				StrategyNode node = new StrategyNode( child,
													  controller );

				child.setFormatter( node );

				children.add( node );
			}
			if( StrategyNode.hasUserDefined( strategies ) )
			{
				ContractSpec child = new ContractSpec( spec );
				child.setLabel(
						StrategyGroup.USER_DEFINED.getFullDescription() );
				StrategyNode node = new StrategyNode( child,
													  controller );

				child.setFormatter( node );

				children.add( node );
			}

			return children;

		}

		return new ArrayList();
	}

	private List loadContracts( ContractSpec spec, MarketLicsym licsym )
	{
		// Precondition: option and strategy markets are handled in loadChildren and must not reach
		// here.
		AppUtils.requireTrue( !MarketLicsymUtils.isOption( licsym ) &&
							!MarketLicsymUtils.isStrategy( licsym ) );

		// The security type symbol for the market selects which contracts are fetched;
		// AcceptAllFilter applies no maturity restriction.
		char type =
				com.obvevex.ostp.clientserver.order.SecurityType.symbolFor(
				licsym );

		try
		{
			GLContract[] gls = StaticDataProviderHolder.getInstance().getContractLoader().getContractsByType(
					spec.getInstrument(),
					type,
					new AcceptAllFilter(),
					loaded );

			Contract[] units =
					StaticDataProviderHolder.getInstance().getContractLoader().getContracts(
					gls );

			// Sorted by UpdateComparator before being shown; any failure in the fetch, sort or
			// cast is logged, and setContracts is then not called.
			Arrays.sort( units, new UpdateComparator() );

			( (ContractListPanel2) view ).setContracts(
					Arrays.asList( units ) );

		}
		catch( Exception e )
		{
			LOG3.error( e.getMessage(), e );
		}

		// These contracts are shown in the view, not as tree nodes, so no children are returned.
		return new ArrayList();
	}

	@Override
	public final String getLabel( ContractSpec spec )
	{
		return label;
	}

	@Override
	public final boolean isLazy()
	{
		return true;
	}

	/**
	 * Selects the child node matching the given contract.
	 *
	 * @param unit unit with GLContract we're interested in selecting
	 */
	@Override
	public final void select( Contract unit )
	{
		GLContract instrument = unit.getGlContract();
		if( instrument != null )
		{
			ContractTreeNode child = null;

			// A spread leg goes to the first child whose label is the future, option, volatility
			// or user-defined group description and whose group contains the unit's strategy.
			if( unit.isSpreadLeg() )
			{
				TradeType strategy = unit.getStrategyType();
				boolean future = TradeType.isFutureStrategy( strategy );
				boolean option = TradeType.isOptionStrategy( strategy );
				boolean volatility = TradeType.isVolatility( strategy );
				boolean userDefined = TradeType.isUserDefined( strategy );

				for( int i = 0; i < getChildCount(); i++ )
				{
					ContractTreeNode node = (ContractTreeNode) getChildAt( i );
					ContractSpec spec = (ContractSpec) node.getUserObject();

					if( ( Values.equalsNullSafe(
							node.getLabel( spec ),
							StrategyGroup.FUTURE.getFullDescription() ) &&
						  future ) ||
						( Values.equalsNullSafe(
						node.getLabel( spec ),
						StrategyGroup.OPTION.getFullDescription() ) &&
						  option ) ||
						( Values.equalsNullSafe(
						node.getLabel( spec ),
						StrategyGroup.VOLATILITY.getFullDescription() ) &&
						  volatility ) ||
						( Values.equalsNullSafe(
						node.getLabel( spec ),
						StrategyGroup.USER_DEFINED.getFullDescription() ) &&
						  userDefined ) )
					{
						child = node;
						break;
					}
				}
			}
			else if( instrument.getMarketLicsym() ==
					 MarketLicsym.OPTION_FUTURE ||
					 instrument.getMarketLicsym() ==
					 MarketLicsym.OPTION )
			{
				// For option markets the children are ComboNodes keyed by maturity code, matched
				// against the unit's leg code.
				for( int i = 0; i < getChildCount(); i++ )
				{
					ContractTreeNode node = (ContractTreeNode) getChildAt( i );
					ContractSpec spec = (ContractSpec) node.getUserObject();
					if( Values.equalsNullSafe(
							spec.getKey(),
							unit.getLegCode() ) )
					{
						child = node;
						break;
					}
				}
			}

			// Reached with a null child for other markets or when nothing matched; skipped
			// entirely when the unit has no GLContract.
			controller.selectInstrument( child, unit );
		}
	}

	@Override
	public boolean isLeaf()
	{
		MarketLicsym licsym = ( (ContractSpec) userObject ).getMarket();

		// True exactly for the markets whose view is the contract list panel.
		return MarketLicsym.FUTURE == licsym ||
			   MarketLicsym.FUTURE_INDEX == licsym ||
			   MarketLicsym.CURRENCY == licsym;
	}

}
