package com.caldalix.valdilator.test.server;

import app.ui.Activatable;
import app.ui.AppUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class ValueGeneratorState
{
	static final Logger	LOG = LoggerFactory.getLogger( ValueGeneratorState.class );

	final long						interval;

	Activatable					 supervisor;

	/**
	 * The default interval is 1 ms between generator passes.
	 */
	public ValueGeneratorState()
	{
		this( 1L );
	}

	private ValueGeneratorState( final long intervalMillis )
	{
		// Zero or a negative interval is rejected.
		AppUtils.requireTrue( intervalMillis > 0 );
		interval = intervalMillis;
	}
}
