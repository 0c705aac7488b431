package com.caldalix.valdilator.test.server;

import app.ui.Activatable;
import app.ui.ConnectionEvents;
import app.ui.ClientBinding;
import app.ui.SerializerFactory;
import app.ui.SerializerProvider;
import app.ui.ServerService;
import app.ui.ServicePort;

import com.google.inject.AbstractModule;

/**
 * Binds the serializer, the connection handler and its credential check (the service's keys), and
 * supplies the port that OptionStrategyLoader injects.
 */
final class TestBindingModule extends AbstractModule
{
	TestBindingModule( final TestServicesProvider parent )
	{
	}

	@Override
	protected void configure()
	{
		bind		(	 SerializerFactory.class ).to( SerializerProvider .class );
		bind		(	 ConnectionEvents .class ).to( TestSessionHandler .class );
		bind		(	 Activatable		.class ).to( ServerService		.class );
		// A plain int would be ambiguous, so the annotation picks out this port for injection.
		bind		( // port for OptionStrategyLoader
					int.class								   ).annotatedWith( ClientBinding.class )
			.toInstance															(
							  ServicePort.VALDILATOR_TEST_SERVICE_5555.getPort()   );
	}
}
