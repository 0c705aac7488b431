/*
 * Adapts a connection to the ConnectionBase monitor. Connecting stamps connectTime and runs the
 * owner's loadInitData, disconnecting stamps disconnectTime and calls the owner's disconnect, and
 * status checks read the owner's state and lastActivity.
 */
package app.ui;

import static app.ui.LogSanitizer.sanitizeString;

import java.io.IOException;

import com.obvevex.ostp.configuration.Configuration2;

final class ConnectionWatchdog extends ConnectionBase
{
	private AbstractConnection owner;
        private SessionConfig session;

	ConnectionWatchdog(final AbstractConnection owner, final String name, final boolean multiThreadedDispatch, final boolean monitorActivity, final Configuration2 config, SessionConfig session)
	{
		super(name, true, true, config);
		this.owner = owner;
                this.session = session;
	}

	/* (non-Javadoc)
	 * @see ConnectionBase#doConnect()
	 */
	@Override
	protected final void doConnect() throws ConfigurationException, IOException
	{
		this.owner.connectTime = System.currentTimeMillis();
		this.owner.loadInitData();
	}

	/* (non-Javadoc)
	 * @see ConnectionBase#doDisconnect()
	 */
	@Override
	protected final void doDisconnect()
	{
		this.owner.disconnectTime = System.currentTimeMillis();
		this.owner.disconnect();
	}

	/* (non-Javadoc)
	 * @see ConnectionBase#doCheckStatus()
	 */
	@Override
	public final ConnectionStatus doCheckStatus()
	{
		// Times out once more than 60000 ms have passed since the last message or status; for
		// example, a lastActivity of 1000 is stale at time 61001.
		final boolean hasTimedOutWithoutMessages = (System.currentTimeMillis() > (this.owner.lastActivity + 60000L));
		final TransportStatus currentState = this.owner.state;
		ConnectionStatus ret;
		// Both of the next branches yield DISCONNECTED; the first only adds the timeout log when
		// the state still says CONNECTED.
		if (currentState == TransportStatus.CONNECTED && hasTimedOutWithoutMessages)
		{
			logger.error("no message received within timeout [60000]: " + sanitizeString(session.getHostName()));
			ret = ConnectionStatus.DISCONNECTED;
		}
		else if (currentState != TransportStatus.CONNECTED)
		{
			ret = ConnectionStatus.DISCONNECTED;
		}
		else
		{
			ret = ConnectionStatus.CONNECTED;
		}
		return ret;
	}
}
