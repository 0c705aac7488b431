/*
 * Each call to startGenerator runs a new ValueGeneratorTask on its own thread named
 * "ValueGenerator". Every such task shares the injected ValueGeneratorState.
 */
package com.caldalix.valdilator.test.server;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.LoggerFactory;

@Singleton
final class ValueGeneratorStarter
{
	static
	{
		LoggerFactory.getLogger( ValueGeneratorStarter.class );
	}

	public void startGenerator()
	{
		final ValueGeneratorState state = this.state;

		final ValueGeneratorTask task = new ValueGeneratorTask( state );

		final Thread thread = new Thread( task, "ValueGenerator" );
		thread.start();
	}

	@Inject private ValueGeneratorState state;
}
