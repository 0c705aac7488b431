/*
 * Option maturity node that fetches the call and put contracts for its maturity key, joins them
 * into one array, sorts it and hands it to a contract list panel instead of creating tree
 * children. loadChildren reads the instrument and key from the parent's spec and calls
 * fetchContracts once per security type. It returns an empty child list, so the tree shows the
 * contracts only through the view.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.SecurityType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.lang.reflect.Array;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Node for a single option maturity; lists its call and put contracts together.
 */
public final class ComboNode
	extends AbstractLeafNode
{

	private static final long serialVersionUID = -8719486718157832098L;

	/**
	 * @param maturity maturity represented by this node
	 */
	public ComboNode( Object maturity,
					  TreeContext controller )
	{
		super( maturity, controller );
	}

	/**
	 * Asks the contract loader for the instrument's contracts of the given security type whose
	 * maturity passes a FullMaturityFilter on the key, passing the loaded flag, then converts the
	 * GLContract array into Contract objects.
	 */
	private Contract[] fetchContracts( SecurityType type,
									   SLCInstrumentInfo instrument,
									   String key ) throws RemoteException
	{
		GLContract[] gls =
				StaticDataProviderHolder.getInstance().getContractLoader().getContractsByType(
				instrument,
				type.getSymbol(),
				new FullMaturityFilter( key ),
				this.loaded );
		Contract[] units = StaticDataProviderHolder.getInstance().getContractLoader().getContracts(
				gls );
		return units;
	}

	@Override
	protected final void initView( Object data )
	{
		// Must be a ContractListPanel2, because loadChildren casts the view to that type to push
		// the contracts.
		view = new ContractListPanel2( controller );
	}

	/**
	 * @param parent parent of this node
	 * @return an empty list; the contracts are shown in the view
	 */
	@Override
	public final Collection loadChildren( ContractTreeNode parent )
	{
		ContractSpec child = (ContractSpec) parent.getUserObject();

		SLCInstrumentInfo instrument = child.getInstrument();

		String key = child.getKey();

		Contract[] units = null;

		try
		{
			Contract[] calls = fetchContracts( SecurityType.CALL,
											   instrument,
											   key );
			Contract[] puts = fetchContracts( SecurityType.PUT,
											  instrument, key );

			Object dst = null;
			Object src1 = calls;
			Object src2 = puts;

			// Both sources must be arrays of the same runtime class, and the result has their
			// combined length, with calls first and puts after. For 3 calls and 2 puts the result
			// has 5 slots: calls fill 0 to 2 and puts are copied from index 3.
			Class srcType1 = src1.getClass();
			Class srcType2 = src2.getClass();

			if( !srcType1.isArray() ||
				!srcType2.isArray() )
			{
				throw new IllegalArgumentException(
						"Source Objects must be Arrays." );
			}
			if( srcType1 != srcType2 )
			{
				throw new IllegalArgumentException(
						"Source Arrays must be of the same type." );
			}

			int srcLength1 = Array.getLength( src1 );
			int srcLength2 = Array.getLength( src2 );

			Class dstType = srcType1.getComponentType();
			dst = Array.newInstance( dstType,
									 srcLength1 + srcLength2 );
			System.arraycopy( src1, 0, dst, 0, srcLength1 );
			System.arraycopy( src2, 0, dst, srcLength1, srcLength2 );

			units = (Contract[]) dst;
		}
		catch( Exception e )
		{
			LOG.error( e.getMessage(), e );
			units = new Contract[0];
		}

		// If either fetch failed, units is empty and the view shows no contracts.
		Arrays.sort( units, new ContractComparator2( this ) );

		( (ContractListPanel2) view ).setContracts(
				Arrays.asList( units ) );

		return new ArrayList();
	}

	@Override
	public final void select( Contract unit )
	{
		// nothing to do
	}

	/**
	 * @return always true
	 */
	@Override
	public final boolean isLeaf()
	{
		return true;
	}

}
