package com.caldalix.valdilator.test.server;

import app.ui.Activatable;
import app.ui.Session;

import com.caldalix.valdilator.common.message.external.app.testservice.TransportMessageUser;

/**
 * Loops until interrupted or until an exception is thrown, then logs the error and ends; it never
 * restarts.
 */
final class ValueGeneratorTask implements Runnable
{
	ValueGeneratorTask( final ValueGeneratorState state )
	{
		this.state = state;
	}

	@Override
	public void run()
	{
		try
		{
			while ( true )
			{
				// The supervisor is read again on every pass, so it can be set after the thread
				// starts.
				final Activatable  supervisor1 =
						state.supervisor;

				if ( supervisor1 != null && supervisor1.isActive() )
				{
					// The value is the time it was made, so the client reads its latency from it;
					// every session gets the same consecutive numbers.
					final long nowMillis = System.currentTimeMillis();
					final byte[] bytes = state.codec.serialize( new TransportMessageUser( nowMillis, ++msgSeqNo, state.filler ) );
					for ( final Session session : state.service.getSessions().getAllSessions() )
						session.send( bytes );
				}
				Thread.sleep( state.interval );
			}
		}
		catch ( final Exception ex )
		{
			ValueGeneratorState.LOG.error( ex.getMessage(), ex );
		}
	}

	private ValueGeneratorState state;

	/**
	 * Number of the last value generated.
	 */
	private long msgSeqNo;
}
