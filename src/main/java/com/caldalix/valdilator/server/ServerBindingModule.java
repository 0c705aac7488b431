/*
 * Guice module that binds six service interfaces to the server's implementations.
 * ServerServicesProvider adds it last to its module list. The constructor takes that provider but
 * keeps nothing from it.
 */
package com.caldalix.valdilator.server;

import app.ui.Activatable;
import app.ui.ChannelRegistry;
import app.ui.ChannelRegistry2;
import app.ui.ServerService;
import app.ui.ServerStarter;
import app.ui.ServiceDao;
import app.ui.ServiceManager2;
import app.ui.ServiceRegistry;
import app.ui.SessionManager;
import app.ui.SessionManagerApi;
import app.ui.Startable;

import com.google.inject.AbstractModule;
import com.google.inject.util.Providers;

final class ServerBindingModule extends AbstractModule
{
	ServerBindingModule( final ServerServicesProvider parent )
	{
	}

	@Override
	protected void configure()
	{
		// ServiceDao is bound to a provider that returns null instead of to a concrete class.
		bind( ServiceDao.class )		.toProvider( Providers.<ServiceDao>of( null ) );
		bind( ServiceRegistry.class )	.to( ServiceManager2.class );
		bind( SessionManagerApi.class ).to( SessionManager.class );
		bind( Startable.class )			.to( ServerStarter.class );
		bind( ChannelRegistry2.class )	.to( ChannelRegistry.class );
		bind( Activatable.class )		.to( ServerService.class );
	}
}
