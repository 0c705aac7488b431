/*
 * Sends a create-market request and blocks until the matching CreateMarketEvent arrives or the
 * timeout passes. The constructor builds the request from the trade context's server name, label
 * and tooltip. awaitResult listens on the table model's update stream, with this object as
 * observer. onNext stores the result and cancel overwrites it, and either one disposes the
 * subscription.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketLeg;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketRequest;
import com.obvevex.ostp.clientserver.order.BuySell;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateMarketWaiter implements ResultWaiter, Observer
{
	private static final Logger logger = LoggerFactory.getLogger( CreateMarketWaiter.class );

	private final CreateMarketRequest request;

	/**
	 * Volatile because observer callbacks and cancel may write it from other threads while
	 * awaitResult reads it.
	 */
	private volatile ContractResult response;
	private volatile Disposable   disposable;

	public CreateMarketWaiter
	(
		final        ObvevexExchange    exchange,
		final        String            ticker,
		final        CreateMarketLeg[] legs,
		final        String           description,
		final        Integer            depth,
		final        BuySell                 side )
	{
		final BuySell finalSide = side;
		final Integer finalDepth = depth;
		final String finalDescription = description;
		final CreateMarketLeg[] finalLegs = legs;
		final String finalTicker = ticker;
		final ObvevexExchange finalExchange = exchange;

		TradeContext ctx = ContextHolder.getContext();
		CreateMarketRequest createMarketRequest = new CreateMarketRequest( ctx.getServerName(), finalExchange, finalTicker, finalLegs, finalDescription, finalDepth, finalSide );
		createMarketRequest.setCreateMarketRequestFields( ctx.getLabelText(), ctx.getTooltipText() );
		request = createMarketRequest;
	}

	@Override
	public final ContractResult awaitResult( int timoutSeconds )
	{
		try
		{
			String ticker = request.getRef();

			// The request is sent only from doOnSubscribe, so the listener is already in place
			// before any reply can arrive. take limits the wait to timoutSeconds, and the filter
			// keeps only events whose symbol equals the request's ref.
			ContextHolder.getContext().getTableModel().getUpdates()
				.ofType( CreateMarketEvent.class )
				.doOnSubscribe(dispose -> AppUtils.submitCreateMarket(request))
				.take( timoutSeconds, TimeUnit.SECONDS )
				.filter( ( cm ) -> Values.equalsNullSafe( (Object) ticker, (Object) ((CreateMarketEvent) cm).getSymbol() ))
				.blockingSubscribe( this );

			// Stays null if no matching event arrived in the window.
			return response;
		}
		catch( Exception e )
		{
			logger.error( "Error while waiting for response", e );
			return null;
		}
	}

	@Override
	public final void cancel()
	{
		// The result is set to CANCELLED before the subscription is disposed.
		response = new ContractResult( "CANCELLED", null );
		RxSchedulers.dispose( disposable );
	}

	@Override
	public void onSubscribe( Disposable disposable )
	{
		this.disposable = disposable;
	}

	@Override
	public void onComplete()
	{
		logger.info( "create market onComplete: " + request );
	}

	@Override
	public void onError( Throwable e )
	{
		logger.error( "create market onError: " + request, e );
		RxSchedulers.dispose( disposable );
	}

	@Override
	public void onNext( Object o )
	{
		// This local shadows the response field; the field is set below through this.response.
		CreateMarketEvent response = (CreateMarketEvent) o;
		logger.info( "Received create market response (" + response.isSuccess() + "): " + request );

		// A failed response gives a ContractResult with no error and no contract, while cancel
		// gives the "CANCELLED" error.
		if( response.isSuccess() )
			this.response = new ContractResult( null, response.getContract() );
		else
			this.response = new ContractResult( null, null );

		// Disposed after the first match, so later events cannot replace the stored result.
		RxSchedulers.dispose( disposable );
	}
}
