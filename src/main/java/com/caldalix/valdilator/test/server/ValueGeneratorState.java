package com.caldalix.valdilator.test.server;

import app.ui.Activatable;
import app.ui.AppUtils;
import app.ui.Lifecycle2;
import app.ui.MessageSerializer;
import app.ui.SerializerFactory;
import app.ui.TestClient;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class ValueGeneratorState
{
	static final Logger	LOG = LoggerFactory.getLogger( ValueGeneratorState.class );

	final long						interval;

	Activatable					 supervisor;

	/**
	 * The sessions each generated value goes to, and the codec that writes it.
	 */
	Lifecycle2						service;
	MessageSerializer				codec;

	/**
	 * The filler every value carries; the test client checks it against its hash.
	 */
	final byte[]					filler = TestClient.randomBytes( 16 );

	/**
	 * The default interval is 1 ms between generator passes.
	 */
	@Inject
	public ValueGeneratorState( final Activatable supervisor, final Lifecycle2 service, final SerializerFactory serializers )
	{
		this( 1L );
		this.supervisor = supervisor;
		this.service = service;
		this.codec = serializers.createSerializer( true );
	}

	private ValueGeneratorState( final long intervalMillis )
	{
		// Zero or a negative interval is rejected.
		AppUtils.requireTrue( intervalMillis > 0 );
		interval = intervalMillis;
	}
}
