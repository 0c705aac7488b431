/*
 * Root node that lists favourite instruments. loadChildren turns each favourite from the
 * controller's settings into a spec with its exchange, asks the provider factory for an
 * ExchangeNode2, and collects the nodes in a set sorted by instrument description. select finds
 * the child whose description equals the contract's code label.
 */
package app.ui;

import com.syvaren.glwebtrader.contractselector.filter.FilterTreeModel;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public final class FavouritesNode
	extends ContractTreeNode
{

	private static final long serialVersionUID = -3722239050288188368L;

	public FavouritesNode( TreeContext controller )
	{
		super( "Favourites", controller );
	}

	@Override
	@SuppressWarnings( "unchecked" )
	public final Collection loadChildren( ContractTreeNode parent )
	{
		ContractProviderFactory f = controller.getProviderFactory();

		// children are exchange nodes sorted by instrument description
		SortedSet set = new TreeSet( ExchangeNode2.comparator() );

		Set favourites = controller.getSettings().getFavouriteContracts();
		if( Values.isNotEmpty( favourites ) )
		{
			for( Object instrument : favourites )
			{
				ContractSpec spec = new ContractSpec();
				spec.setInstrument( (SLCInstrumentInfo) instrument );
				spec.setExchange( spec.getInstrument().getObvevexExchange() );
				ExchangeNode2 exchange = f.createContractProvider( spec );

				spec.setFormatter( exchange );

				// TreeSet.add ignores a node whose description equals an existing one when case is
				// ignored, so such favourites yield a single child.
				set.add( exchange );
			}
		}

		return set;
	}

	@Override
	public final String getLabel( ContractSpec spec )
	{
		return "";
	}

	@Override
	public final void visit( FilterTreeModel model )
	{
		model.visit( this );
	}

	@Override
	public final void select( Contract unit )
	{
		// A null unit yields no leg label.
		String leg1 = unit == null ? null : unit.isSpreadLeg() ?
					  ((ContractStrategy) unit).getLeg( 1 ).getCodeLabel() :
					  unit.getCodeLabel();

		// A spread leg is matched through the code label of getLeg(1) of its strategy, and a plain
		// contract through its own code label; the first child with that instrument description
		// wins.
		ContractTreeNode selected = null;
		for( int i = 0; i < getChildCount(); i++ )
		{
			ContractTreeNode child = (ContractTreeNode) getChildAt( i );
			ContractSpec spec = (ContractSpec) child.getUserObject();
			if( Values.equalsNullSafe( spec.getInstrumentDescription(), leg1 ) )
			{
				selected = child;
				break;
			}
		}

		controller.selectInstrument( selected, unit );
	}

}
