/*
 * Creates or finds the LME carry contract for a two-leg market, in the background or on demand.
 * The constructor submits a ContractCallable to a shared cached thread pool. awaitResult waits on
 * that future and turns its outcome into a ContractResult. saveCarryLegs is a synchronous path for
 * a CarryPair node. createCarryContract is shared by both paths: it builds the carry's contract
 * info from the two cached leg contracts, saves it, then reads it back from the cache.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketLeg;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CarryContractLoader implements ResultWaiter
{
	private static final Logger logger = LoggerFactory.getLogger( CarryContractLoader.class );

	/**
	 * Holds the running ContractCallable task; awaitResult and cancel both act on it.
	 */
	private final Future future;
	final ObvevexExchange exchange;
	final CreateMarketLeg[] legs;

	/**
	 * One cached pool for every loader, so each instance adds a task and not a new pool.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public CarryContractLoader( ObvevexExchange exchange, TradeType ct, CreateMarketLeg[] legs )
	{
		Values.isNotEmpty( legs );

		this.exchange = exchange;
		this.legs = legs;

		// Submitted last, because the callable reads exchange and legs through this owner.
		future = executor.submit( new ContractCallable( this ));
	}

	@Override
	public final ContractResult awaitResult( int timeoutSeconds )
	{
		String error = null;
		GLContract contract = null;

		try
		{
			// The callable returns either a GLContract or null, so this cast holds. A null result
			// gives a ContractResult with no error and no contract.
			contract = (GLContract)future.get( timeoutSeconds, TimeUnit.SECONDS );
		}
		catch( CancellationException e )
		{
			error = "CANCELLED";
		}
		catch( InterruptedException e )
		{
			error = "CANCELLED";
		}
		catch( Exception e )
		{
			// Timeouts and failures inside the callable end up here, giving a null error and a
			// null contract, unlike cancellation.
			error = null;
		}

		// Runs on every path, so a task still working after a timeout is interrupted; on a
		// finished future it has no effect.
		future.cancel( true );

		return new ContractResult( error, contract );
	}

	public static void saveCarryLegs( CarryPair node )
	{
		if( node == null )
			return;

		try
		{
			// Only CARRY nodes have carry contracts to create; other node types are left alone.
			if( node.getType() != ContractNodeType.CARRY )
				return;

			ContractRepository2 cache = StaticDataProviderHolder.getInstance().getContractLoader();
			Contract cacheItem = cache.loadContract( node.toContract() );

			// A carry is created only when the cache does not already hold it, so repeated calls
			// do not save it twice.
			if( cacheItem == null )
			{
				ArrayList<CreateMarketLeg> legs = new ArrayList<>();
				// The first child is bought and the second is sold, each with ratio 1.
				GLContract glContract1 = node.getChildren()[ 0 ].toContract();
				GLContract glContract2 = node.getChildren()[ 1 ].toContract();

				legs.add( new CreateMarketLeg( glContract1, 1, BuySell.BS_BUY  ));
				legs.add( new CreateMarketLeg( glContract2, 1, BuySell.BS_SELL ));

				createCarryContract( node.toContract(), legs.toArray( new CreateMarketLeg[ 2 ] )); // IGNORE OUTPUT
			}
		}
		catch( Exception e )
		{
			// Errors are logged and not rethrown, so a caller gets no failure signal from this
			// method.
			logger.error( "Failed to save/load LME contract", e );
		}
	}

	/** This method can return null. */

	static Contract createCarryContract( GLContract carryContract, CreateMarketLeg[] legs ) throws RemoteException
	{
		final Contract contractLeg;

		ContractRepository2 cache = StaticDataProviderHolder.getInstance().getContractLoader();
		GLContract glCon1 = legs[ 0 ].getGlContract();
		GLContract glCon2 = legs[ 1 ].getGlContract();

		Contract p1 = cache.loadContract( glCon1 );
		Contract p2 = cache.loadContract( glCon2 );

		// Both leg contracts must already be in the cache; if either is missing, nothing is saved
		// and null is returned.
		if(( p1 != null ) && ( p2 != null ))
		{
			// For example, leg descriptions "A" and "B" give the label "A-B".
			String label = p1.getLegDescription() + "-" + p2.getLegDescription();
			short  ratio = (short) p1.getRatioCount();

			BigDecimal tickVal = DecimalUtils2.decimalFromDouble( 0.01 );

			// ISIN, expiry, code and name labels, and trade currency all come from the first leg;
			// tick size is 0.01 with 2 decimals.
			GLContractInfo cInfo = AppUtils.buildContractInfo(
				carryContract, ObvevexExchange.LME, TradeType.TT_CARRY, label, ratio, tickVal, 2,
				0, 0,
				p1.getIsin(),
				p1.getContractInfo().getExpiryDateTime(),
				p1.getCodeLabel(),
				p1.getNameLabel(),
				p1.getContractInfo().getTradeCurrency(),
				AppUtils.buildContractLegs( carryContract, legs ));

			StaticDataProviderHolder.getInstance().saveContracts( new GLContractInfo[]{ cInfo } );

			// Read back after saving, so the caller gets the cached Contract rather than the info
			// object.
			contractLeg = StaticDataProviderHolder.getInstance().getContractLoader().loadContract( cInfo.getGlContract() );
		}
		else
		{
			contractLeg = null;
		}

		return contractLeg;
	}

	@Override
	public final void cancel()
	{
		// Interrupts the task if it is still running.
		future.cancel( true );
	}
}
