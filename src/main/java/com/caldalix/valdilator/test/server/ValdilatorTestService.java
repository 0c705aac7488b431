/*
 * Entry point of the test service: main hands its arguments to an ApplicationLauncher set up with
 * TestServerStarter and TestServicesProvider.
 */
package com.caldalix.valdilator.test.server;

import app.ui.ApplicationLauncher;

public final class ValdilatorTestService extends ApplicationLauncher
{
	private ValdilatorTestService()
	{
		super( TestServerStarter.class, new TestServicesProvider() );
	}

	public static void main( final String[] args )
	{
		new ValdilatorTestService().run( args );
	}

}
