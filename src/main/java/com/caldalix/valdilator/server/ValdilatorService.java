/*
 * Entry point of the Valdilator server: main hands its arguments to an ApplicationLauncher set up
 * with ValdilatorServerStarter and ServerServicesProvider.
 */
package com.caldalix.valdilator.server;

import app.ui.ApplicationLauncher;

public final class ValdilatorService extends ApplicationLauncher
{
	private ValdilatorService()
	{
		super( ValdilatorServerStarter.class, new ServerServicesProvider() ); 
	}

	public static void main( final String[] args )
	{
		new ValdilatorService().run( args );
	}

}
