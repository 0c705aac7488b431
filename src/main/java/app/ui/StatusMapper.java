/*
 * Converts indices, connection states and exchange session statuses into StatusInfo.Status
 * colours. At class load it checks the number of constants in each related enum. If a count
 * changes, loading the class fails until the mappings are reviewed.
 */
package app.ui;

import com.syvaren.service2.descriptor.price.clientserver.SLCConnection;
import com.obvevex.ostp.clientserver.price.SessionState;
import com.obvevex.ostp.utils.status.StatusInfo;

public final class StatusMapper
{
	/**
	 * An IllegalStateException here aborts class initialisation, so every later use of
	 * StatusMapper fails as well.
	 */
	static
	{
		// Static validation

		if( ConnectionState.values().length != 3 )
		{
			throw new IllegalStateException( "Not all ConnectionState values are handled." );
		}
		if( ConnectionState3.values().length != 5 )
		{
			throw new IllegalStateException( "Not all SessionStatus values are handled." );
		}
		if( SLCConnection.values().length != 2 )
		{
			throw new IllegalStateException( "Not all SLCConnection values are handled." );
		}

		if( StatusInfo.Status.values().length != 4 )
		{
			throw new IllegalStateException( "Not all Status values are handled." );
		}
	}

	public static StatusInfo.Status fromIndex( int index )
	{
		switch( index )
		{
			// 0 gives YELLOW and 1 gives GREEN. Any other int, negatives included, gives RED.
			case 0  : return StatusInfo.Status.YELLOW;
			case 1  : return StatusInfo.Status.GREEN;
			default : return StatusInfo.Status.RED;
		}
	}

	public static StatusInfo.Status fromConnectionState( ConnectionState connectionState )
	{
		AppUtils.requireNonNull( connectionState );

		switch( connectionState )
		{
			case CONNECTED:
				return StatusInfo.Status.GREEN;
			case CONNECTING:
				return StatusInfo.Status.YELLOW;
			case DISCONNECTED:
				return StatusInfo.Status.RED;
			// Cannot be reached while ConnectionState has the three constants that the static
			// check requires.
			default:
				throw new IllegalArgumentException( "Unhandled TCPSAsyncUpdate.State (" + connectionState + ")" );
		}
	}

	public static StatusInfo.Status fromExchangeStatus( SessionState exchangeConnectionInfo )
	{
		AppUtils.requireNonNull( exchangeConnectionInfo );

		final short status = exchangeConnectionInfo.getStatus();

		// Unlike fromIndex, any status other than 0, 1 or 2 throws instead of falling back to RED.
		switch( status )
		{
			case 0  : return StatusInfo.Status.YELLOW;
			case 1  : return StatusInfo.Status.GREEN;
			case 2  : return StatusInfo.Status.RED;
			default :
				throw new IllegalArgumentException( "Unhandled ExchangeConnectionStatus (" + status + ")" );
		}
	}
}
