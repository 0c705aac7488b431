/*
 * Connection handler of the test service. It keeps one TestSession per username, created in
 * onError and removed in onDisconnect. For each TransportMessageTest2 it checks that the user's
 * numbers run consecutively and that the payload matches its hash. A gap in the numbers goes to
 * ProcessExit.
 */
package com.caldalix.valdilator.test.server;

import app.ui.Activatable;
import app.ui.ConnectionEvents;
import app.ui.MessageSerializer;
import app.ui.SerializerFactory;
import app.ui.Session;
import app.ui.TestClient;
import app.ui.WireMessage;

import com.obvevex.ostp.clientserver.ProcessExit;
import com.caldalix.valdilator.common.message.external.test.TransportMessageTest2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class TestSessionHandler implements ConnectionEvents
{
	private static final Logger		LOG	= LoggerFactory.getLogger( TestSessionHandler.class );

	private Map<String, TestSession>	sessions = new ConcurrentHashMap<String, TestSession>();
	private Activatable				supervisor;
	private MessageSerializer			codec;

	/**
	 * The supervisor checks the sessions' credentials (HandshakeTask); the codec reads the clients'
	 * messages.
	 */
	@Inject
	TestSessionHandler( final Activatable supervisor, final SerializerFactory serializers )
	{
		this.supervisor = supervisor;
		this.codec = serializers.createSerializer( true );
	}

	@Override
	public Activatable getCodec()
	{
		return supervisor;
	}

	/**
	 * Registers a fresh TestSession for the user. onMessage and onDisconnect throw for a user that
	 * has not passed through here.
	 */
	@Override
	public void onError( final Session session )
	{
		LOG.info( String.format( "%s - session init", describeSession( session ) ) );

		final TestSession testSession = new TestSession( session );
		// put replaces any old entry before the check, so on a duplicate the new session stays
		// stored even though the exception is thrown.
		if ( sessions.put( session.getUsername(), testSession ) != null )
		{
			throw new IllegalArgumentException(
			             "dup session for user: " + session.getUsername()       );
		}
	}

	@Override
	public void onConnect( final Session session )
	{
		LOG.info( String.format( "%s - session connected", describeSession( session ) ) );
	}

	@Override
	public void onDisconnect( final Session session )
	{
		LOG.info( String.format( "%s - session disconnected", describeSession( session ) ) );

		final TestSession result =
				sessions.remove( session.getUsername() );
		if ( result == null )
		{
			throw new IllegalArgumentException(
			              "no session for user: " + session.getUsername() );
		}
	}

	@Override
	public void onMessage( final Session session, final byte[] receivedBytes )
	{
		// Decoding happens before the session lookup, so a message from an unknown user is still
		// logged before the exception.
		final WireMessage message = codec.deserialize( receivedBytes );


		LOG.info( String.format( "%s / message: %s", describeSession( session ), message ) );

		final TestSession testSession =
			sessions.get( session.getUsername() );
		if ( testSession == null )
		{
			throw new IllegalArgumentException(
			              "no session for user: " + session.getUsername() );
		}

		if ( message instanceof TransportMessageTest2 )
		{
			final TransportMessageTest2 idleMessage = (TransportMessageTest2) message;

			final int msgSeqNo = idleMessage.getMessageNo();

			// Example: with a last number of 4, message 5 is accepted and stored, while 7 is
			// rejected. The first message is accepted whatever its number.
			if ( testSession.getLastSeqNo() == -1 || testSession.getLastSeqNo() == (msgSeqNo - 1 ) )
			{
				testSession.setLastSeqNo( msgSeqNo );
			}
			else
			{
				final String msg =
					String.format( "invalid seqNo [%s/%s] for user: %s",
					                 testSession.getLastSeqNo(), msgSeqNo, session.getUsername() );

				LOG.error( msg );

				// Passes -1 to ProcessExit.exit instead of throwing. The stored last number is
				// left unchanged.
				ProcessExit.exit( -1 );
			}

			// Also runs for accepted messages, comparing the payload bytes with the hash carried
			// in the message.
			TestClient.verifyHash( idleMessage.getBytesHashCode(), idleMessage.getBytes() );
		}
		else
		{
			LOG.error( "unknown message received: " + message, new Exception() );
		}
	}

	/**
	 * Prefixes the session's text with the current count of tracked sessions, for example "[2] "
	 * followed by the session.
	 */
	private String describeSession( final Session session )
	{
		return "[" + sessions.size() + "] " + session;
	}
}
