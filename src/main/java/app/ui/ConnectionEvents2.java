/*
 * Session listener that writes connection state and per-message statistics straight into a
 * TestClient's fields. Each received payload is deserialized, timed, hash-checked and then
 * sequence-checked. A gap in sequence numbers logs an error, shows a dialog and disconnects the
 * session.
 */
package app.ui;

import com.caldalix.valdilator.common.message.external.app.testservice.TransportMessageUser;

import javax.swing.JOptionPane;

final class ConnectionEvents2 implements SessionDataListener
{
	private TestClient client;

	ConnectionEvents2( TestClient p )
	{
		client = p;
	}

	@Override
	public final void onStatusChanged( ConnectionState2 oldState, ConnectionState2 newState )
	{
		client.state = newState;
		// Resetting to -1 on each logical connect means the next message starts a new sequence
		// instead of being compared with the last number from the previous session.
		if( client.state == ConnectionState2.LOGICAL_CONNECTED )
			client.lastSeqNo = -1;
	}

	@Override
	public final void onData( final byte[] value )
	{
		Object obj = client.codec.deserialize( value );
		if( client.startTime == 0 )
			client.startTime = System.currentTimeMillis();
		client.lastReceiveTime = System.currentTimeMillis();
		client.msgCount++;
		TransportMessageUser message = (TransportMessageUser) obj;
		client.value = message.getValue();
		// The message value is treated as a millisecond timestamp; a message received at 1000 with
		// value 985 gives latency 15.
		client.latency = client.lastReceiveTime - client.value;
		long msgSeqNo = message.getMsgSeqNo();
		// A hash mismatch throws out of onData after msgCount has been incremented but before the
		// sequence check, so lastSeqNo does not move for that message.
		TestClient.verifyHash( message.getFillerHashCode(), message.getFiller() );

		long lastSeqNo = client.lastSeqNo;
		if( lastSeqNo == -1 )
			client.lastSeqNo = msgSeqNo;
		else
			if( lastSeqNo != msgSeqNo - 1 )
			{
				final String msg = "message received out of sequence: " + client.name + " / curr/new: " + lastSeqNo + "/" + msgSeqNo;
				TestClient.log.error( msg );
				JOptionPane.showMessageDialog( null, msg );
				client.connection.disconnect();
			}
			else
				client.lastSeqNo = msgSeqNo;
	}
}
