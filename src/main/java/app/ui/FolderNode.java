/*
 * Leaf node for a named group of contract-detail folders. loadChildren queries the contract loader
 * once per folder by instrument description, trade type and maturity, and keeps the contracts
 * whose leg flag equals the folder's symbol. It shows the gathered contracts in a list panel
 * instead of creating tree children.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.server.cache.glcontract.ContractDetailsFolder;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class FolderNode
	extends ContractTreeNode
{

	private static final long serialVersionUID = 1L;

	/**
	 * Each entry drives one query, and the order of the entries sets the order of the contracts in
	 * the view.
	 */
	private final ContractDetailsFolder[] folders;
	private String name;

	public FolderNode( String name,
					   TreeContext r, ContractDetailsFolder[] folders )
	{
		super( name, r );
		this.name = name;
		this.folders = folders;
	}

	@Override
	public final Collection loadChildren( ContractTreeNode parent )
	{
		List list = new ArrayList();
		Contract[] units;
		for( ContractDetailsFolder folder : folders )
		{
			try
			{
				// A failure for one folder is logged and skipped, so the remaining folders still
				// contribute contracts.
				try
				{
					GLContract[] gls =
							StaticDataProviderHolder.getInstance().getContractLoader().getContractsByTradeType( folder.getInstrumentDescription(),
																														folder.getTradeType(),
																														new MaturitySetFilter( folder.getMaturity()
																														),
																														loaded );
					units = StaticDataProviderHolder.getInstance().getContractLoader().getContracts(
							gls );
					for( Contract u : units )
					{
						if( Values.equalsNullSafe( u.getLegFlag(),
												   folder.getSymbol() ) )
						{
							list.add( u );
						}
					}
				}
				catch( Exception e )
				{
					LOG.error( e.getMessage(), e );
				}
			}
			catch( Exception e )
			{
				LOG.error( e.getMessage(), e );
			}
		}
		units = new Contract[list.size()];
		list.toArray( units );

		List all = java.util.Arrays.asList( units );
		( (ContractListPanel2) view ).setContracts( all );

		// Empty because the contracts live in the view; isLeaf returns true for this node.
		return new ArrayList();
	}

	@Override
	protected final void initView( Object data )
	{
		view = new ContractListPanel2( controller );
	}

	@Override
	public final void select( Contract unit )
	{
		// nothing to do, not applicable
	}

	@Override
	public final Component getRenderer( boolean selected )
	{
		// Rendered with its folder name and highlighted when selected.
		return createLabel( name, selected );
	}

	@Override
	public final boolean isLeaf()
	{
		return true;
	}

	@Override
	public final String getLabel( ContractSpec spec )
	{
		return name;
	}

}
