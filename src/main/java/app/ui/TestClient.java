/*
 * One simulated user of the test service. The constructor validates the credentials, builds a
 * session whose listener writes received-message statistics back into this object's
 * package-visible volatile fields, and creates a serializer. connect starts the session
 * asynchronously. send transmits only while the state is LOGICAL_CONNECTED and numbers messages
 * from 1. Static helpers create random payloads, stamp the current time into their first eight
 * bytes and check payload hashes, and instances are ordered by name.
 */
package app.ui;

import com.caldalix.valdilator.common.message.external.test.TransportMessageTest2;

import java.security.SecureRandom;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TestClient implements Lifecycle, Comparable
{
	static final Logger log = LoggerFactory.getLogger( TestClient.class );
	private static final SecureRandom random = new SecureRandom();

	final String name;
	private final String password;
	private final String group;
	private final TransportType clientType;

	final ClientSession connection;
	volatile ConnectionState2 state = ConnectionState2.PHYSICAL_DISCONNECTED;
	volatile long value;
	/**
	 * -1 means no message has been seen in the current session; the listener resets it to -1 on
	 * each logical connect.
	 */
	volatile long lastSeqNo = -1;
	volatile long msgCount;
	volatile long lastReceiveTime;
	volatile long latency;
	/**
	 * The outgoing sequence starts at 1 and is not reset on reconnect in this class.
	 */
	private volatile int sendSeqNo = 1;
	volatile long startTime;
	final MessageSerializer codec;

	public TestClient( String name, String password, String group, TransportType clientType, SerializerFactory codecFactory )
	{
		AppUtils.requireNonNull( clientType );
		AppUtils.requireVisibleText( group );
		AppUtils.requireVisibleText( name );
		AppUtils.requireVisibleText( password );

		this.name = name;
		this.password = password;
		this.group = group;
		this.clientType = clientType;

		ConnectionEvents2 events = new ConnectionEvents2( this );
		String user = this.name;
		String pass = this.password;
		TransportType tt = this.clientType;
		String key = user + "|" + pass + "|" + tt.ordinal();
		// Only secure transport types get a key, built from user, password and transport ordinal
		// joined by a vertical bar, for example u1|pw|2; all other types pass null.
		key = tt.isSecure() ? key : null;
		SessionConfig config = new SessionConfig( user, key, "ValdilatorTestService", this.group, "ValdilatorTestClient" );
		connection = ClientSessionFactory.createSession( clientType, events, config );
		codec = codecFactory.createSerializer( true );
	}

	public final TransportType getClientType()
	{
		return clientType;
	}

	public final String getName()
	{
		return name;
	}

	public final long getValue()
	{
		return value;
	}

	public final long getMsgCount()
	{
		return msgCount;
	}

	public final int getMsgPerSecond()
	{
		long currentTimeMillis = System.currentTimeMillis();
		// Counts whole seconds since the first message and returns 0 under one second; for
		// example, 50 messages over 2.9 s gives 50/2 = 25. Before any message arrives msgCount is
		// 0, so the result is 0.
		long l = ( currentTimeMillis - startTime ) / 1000;
		if( msgCount != 0 && l > 0 )
			return (int) ( msgCount / l );
		else
			return 0;
	}

	public final long getLatency()
	{
		return latency;
	}

	public final ConnectionState2 getState()
	{
		return state;
	}

	public final void connect()
	{
		connection.startAsync();
	}

	@Override
	public final void stop()
	{
		try
		{
			connection.disconnect();
		}
		catch( Exception ex )
		{
			log.error( ex.getMessage(), ex );
		}
	}

	public final void send( final byte[] p )
	{
		// In any other state the payload is dropped without notice, and serialization or send
		// errors are logged rather than thrown.
		if( state == ConnectionState2.LOGICAL_CONNECTED )
			try
			{
				TransportMessageTest2 message = new TransportMessageTest2( sendSeqNo++, name, p );
				byte[] buffer = codec.serialize( message );
				connection.send( buffer );
			}
			catch( Exception ex )
			{
				log.error( ex.getMessage(), ex );
			}
	}

	public static byte[] randomBytes( int p )
	{
		byte[] value = new byte[ p ];
		for( int i = 0; i < value.length; i++ )
			value[ i ] = (byte) ( 256 * random.nextDouble() );
		return value;
	}

	public static byte[] stampTimestamp( byte[] p )
	{
		// Payloads shorter than 8 bytes come back unchanged; longer ones are copied, so the
		// caller's buffer keeps its original bytes across rounds.
		if( Values.arrayLength( p ) >= 8 )
		{
			byte[] n = Arrays.copyOf( p, Values.arrayLength( p ) );
			long millis = System.currentTimeMillis();
			// Big-endian order: byte 0 holds the most significant byte of the millisecond time and
			// byte 7 the least significant.
			n[ 0 ] = (byte) ( ( millis >>> 56 ) & 0xFF );
			n[ 1 ] = (byte) ( ( millis >>> 48 ) & 0xFF );
			n[ 2 ] = (byte) ( ( millis >>> 40 ) & 0xFF );
			n[ 3 ] = (byte) ( ( millis >>> 32 ) & 0xFF );
			n[ 4 ] = (byte) ( ( millis >>> 24 ) & 0xFF );
			n[ 5 ] = (byte) ( ( millis >>> 16 ) & 0xFF );
			n[ 6 ] = (byte) ( ( millis >>> 8 ) & 0xFF );
			n[ 7 ] = (byte) ( millis & 0xFF );
			p = n;
		}
		return p;
	}

	public static void verifyHash( int hash, byte[] p )
	{
		// The checked exception escapes through sneakyThrow, so callers such as onData see it
		// without any throws clause.
		if( !Values.equalsNullSafe( Integer.valueOf( hash ), Integer.valueOf( Arrays.hashCode( p ) ) ) )
			throw TestClient.<RuntimeException> sneakyThrow( new Exception( "invalid hash code" ) );
	}

	@Override
	public final int compareTo( Object p )
	{
		TestClient r = (TestClient) p;
		return name.compareTo( r.name );
	}

	/** Throws a checked exception without declaring it. */
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
	{
		// The cast to T is erased at runtime, so the original Throwable is thrown unchanged; the
		// RuntimeException return type only lets callers write throw before the call.
		throw (T) thrown;
	}
}
