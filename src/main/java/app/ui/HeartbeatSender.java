/*
 * Supplies heartbeat data for a ClientSession. The timestamp is a per-instance counter, the key is
 * the host name in brackets, and heartbeats are due only while the session is LOGICAL_CONNECTED.
 * Sending stores the message on the client, then hands it to ClientSession.sendWhenConnected.
 */
package app.ui;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

final class HeartbeatSender implements Heartbeatable
{
	// heartbeat sequence counter
	private final AtomicLong sequence;
	private ClientSession client;
	private SessionConfig session;

	HeartbeatSender(final ClientSession client, final SessionConfig session)
	{
		this.client = client;
		this.session = session;
		this.sequence = new AtomicLong(0);
	}

	@Override
	public final long getTimestamp()
	{
		// Returns the value before incrementing, so successive calls give 0, 1, 2, and concurrent
		// callers never share a value.
		final long next = sequence.getAndIncrement();
		return next;
	}

	@Override
	public final String getKey()
	{
		final StringBuilder result = new StringBuilder();
		result.append("[").append(session.getHostName()).append("]");
		return result.toString();
	}

	@Override
	public final void sendHeartbeat(SessionHeartbeat2 msg) throws IOException, InterruptedException
	{
		ClientSession.log.info("sending heartbeat: " + msg);

		// Recorded before sending, so it is set even when sending throws.
		client.lastHeartbeat = msg;
		ClientSession.sendWhenConnected(client, msg);
	}

	@Override
	public final boolean isDue()
	{
		if (client.getState() == ConnectionState2.LOGICAL_CONNECTED)
			return true;
		else
			return false;
	}
}
