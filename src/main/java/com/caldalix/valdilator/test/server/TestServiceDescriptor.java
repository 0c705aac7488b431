/*
 * Describes the test service's shell. Its port and timeout come from
 * PortRegistry.validatorTestPorts. Each call to getShell builds a new CommandShell holding the
 * test command, plus a session command over the Lifecycle2 sessions when that field was injected.
 */
package com.caldalix.valdilator.test.server;

import app.ui.AppUtils;
import app.ui.CommandShell;
import app.ui.Lifecycle2;
import app.ui.PortRegistry;
import app.ui.SessionCommand;
import app.ui.ShellHost;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class TestServiceDescriptor implements ShellHost
{
	@Inject private Lifecycle2 sessionConfig;

	@Override
	public int getPort()
	{
		return PortRegistry.validatorTestPorts.getPort();
	}

	@Override
	public int getTimeout()
	{
		return PortRegistry.validatorTestPorts.getSshPort();
	}

	@Override
	public CommandShell getShell()
	{
		final CommandShell shell =
				new CommandShell( "valdilator-test", "Welcome to the Valdilator Test Service" );
		shell
		.addCommand( new TestPayloadWriter( this ) )
		;

		// The injected field is read once into a local, so the null check and the getSessions call
		// use the same reference.
		final Lifecycle2 sessionConfig1 = sessionConfig;
		AppUtils.requireNonNull( shell );
		if ( sessionConfig1 != null )
			shell.addCommand( new SessionCommand( sessionConfig1.getSessions() ) );

		AppUtils.requireNonNull( shell );
		return shell;
	}
}
