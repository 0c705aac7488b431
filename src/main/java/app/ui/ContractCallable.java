/*
 * Background task for CarryContractLoader. It checks that the loader targets LME with exactly two
 * legs, derives a carry node from the two legs' flags, and creates or finds that carry contract.
 * It returns the contract's GLContract, or null when no node or no contract results.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;

import java.rmi.RemoteException;
import java.util.concurrent.Callable;

final class ContractCallable implements Callable
{
	private CarryContractLoader owner;

	ContractCallable( CarryContractLoader owner )
	{
		this.owner = owner;
	}

	@Override
	public final Object call() throws RemoteException
	{
		final CarryContractLoader self = owner;

		AppUtils.requireTrue( self.exchange == ObvevexExchange.LME );
		AppUtils.requireTrue( self.legs.length == 2 );

		ContractRepository2 cache = StaticDataProviderHolder.getInstance().getContractLoader();

		GLContract carryContract = null;

		// Both legs must already be in the cache, because their flags are read just below.
		Contract p1 = cache.loadContract( self.legs[ 0 ].getGlContract() );
		Contract p2 = cache.loadContract( self.legs[ 1 ].getGlContract() );

		// A null node means the two flags give no carry, so the task returns null.
		CarryPair node = ContractSelectorPanel2.buildContract( true, p1.getLegFlag(), p2.getLegFlag() );

		if( node != null )
		{
			Contract carryLeg = CarryContractLoader.createCarryContract( node.toContract(), self.legs );
			// createCarryContract may return null, in which case null is returned.
			GLContract rate2 = carryLeg != null ? carryLeg.getGlContract() : null;

			carryContract = rate2;
		}

		return carryContract;
	}
}
