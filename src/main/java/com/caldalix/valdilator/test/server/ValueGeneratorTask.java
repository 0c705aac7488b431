package com.caldalix.valdilator.test.server;

import app.ui.Activatable;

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

				if ( supervisor1 != null )
				{
					final long nowMillis = System.currentTimeMillis();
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
}
