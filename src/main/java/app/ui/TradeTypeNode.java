/*
 * Leaf node for one trade type at one maturity, labelled from its key by AbstractLeafNode.
 * loadChildren fetches the contracts of the parent spec's trade type whose maturity passes a
 * MaturitySetFilter on the key. It shows them in a list panel and returns no tree children.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class TradeTypeNode
	extends AbstractLeafNode
{

	private static final long serialVersionUID = -5422813600085047785L;

	public TradeTypeNode( Object strategy,
						  TreeContext controller )
	{
		super( strategy, controller );
	}

	@Override
	protected final void initView( Object data )
	{
		view = new ContractListPanel2( controller );
	}

	@Override
	public final Collection loadChildren( ContractTreeNode parent )
	{
		ContractSpec child = (ContractSpec) parent.getUserObject();
		TradeType strategy = child.getTradeType();

		Contract[] units = null;

		try
		{
			try
			{
				GLContract[] gls = StaticDataProviderHolder.getInstance().getContractLoader().getContractsByTradeType(
						child.getInstrument(),
						strategy,
						new MaturitySetFilter( child.getKey() ),
						loaded );

				units = StaticDataProviderHolder.getInstance().getContractLoader().getContracts(
						gls );
			}
			catch( Exception e )
			{
				LOG.error( e.getMessage(), e );
				units = new Contract[0];
			}
		}
		catch( Exception e )
		{
			LOG.error( e.getMessage(), e );
		}

		// TT_STRIP and TT_CRACK_NEW keep the loader's order; every other trade type is sorted by
		// UpdateComparator.
		if( strategy != TradeType.TT_STRIP &&
			strategy != TradeType.TT_CRACK_NEW )
		{
			// If the lookup failed units is empty and the view shows no contracts.
			Arrays.sort( units, new UpdateComparator() );
		}
		List all = java.util.Arrays.asList( units );
		( (ContractListPanel2) view ).setContracts( all );

		return new ArrayList();
	}

	/**
	 * @see AbstractLeafNode
	 *              #getLabel(ContractSpec)
	 */
	@Override
	public final Component getRenderer( boolean selected )
	{
		// AbstractLeafNode.getLabel ignores its argument and returns the label cached at
		// construction, so passing null is acceptable here.
		return createLabel( getLabel( null ),
										selected );
	}

	@Override
	public final void select( Contract unit )
	{
		// nothing to do, not applicable
	}

	@Override
	public final boolean isLeaf()
	{
		return true;
	}

}
