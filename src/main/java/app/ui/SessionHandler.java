package app.ui;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter class that provides a listener for the OSTP connection handshake
 * and heartbeats and request/response messages.
 * <p>
 * The handler sits between the {@link ClientSession} transport and the
 * application processing functionality (which is passed to the handler via
 * the {@link #SessionHandler(ClientSession, SessionDataListener)} constructor).
 * 
 * @see ClientSession
 * @see SessionDataListener
 */
public final class SessionHandler implements TransportListener
{
	private static final Logger logger = LoggerFactory.getLogger(SessionHandler.class);
	private final SessionDataListener listener;
	private final ClientSession session;
	private final ChunkAssembler chunks = new ChunkAssembler();

	// session state
	private final String sessionName;
	/**
	 * Starts as null until the first transport status or handshake arrives.
	 */
	private volatile ConnectionState2 state;

	// last received protocol messages, exposed through fillStatus
	private volatile SessionHandshakeServer handshake;
	private volatile SessionHeartbeat2 lastHeartbeat;

	/**
	 * Constructs a handler for the supplied session and listener.
	 *
	 * @param session
	 *            the client session this handler belongs to.
	 * @param listener
	 *            the client-specific callback to invoke when status changes or
	 *            message packets are received from the server.
	 * 
	 * @see ClientSession
	 */
	public SessionHandler(final ClientSession session, final SessionDataListener listener)
	{
		AppUtils.requireNonNull(session);
		AppUtils.requireNonNull(listener);
		this.listener = listener;
		this.session = session;

		final SessionConfig sessionConfig = session.getConfig();
		this.sessionName = sessionConfig.getHostName();
	}

	/**
	 * Returns the current state of the (OSTP) session. The state can change,
	 * so this method should be called whenever the current state is required.
	 */
	public final ConnectionState2 getState()
	{
		return state;
	}

	@Override
	public final void onMessage(final byte[] bytes)
	{
		try
		{
			final Packet packet = PacketCodec.parse(bytes);
			switch (packet.getType())
			{
			case SESSION_HANDSHAKE_SERVER:
			{
				// A handshake marks the session logically connected and allows heartbeats to be
				// sent.
				handshake = (SessionHandshakeServer) packet;
				final String sanitizedMessage = LogSanitizer.sanitizeString(sessionName);
				logger.info("received handshake [" + sanitizedMessage + "]: " + handshake);
				setState(ConnectionState2.LOGICAL_CONNECTED);
				return;
			}
			case SESSION_HEARTBEAT:
			{
				final SessionHeartbeat2 received = (SessionHeartbeat2) packet;
				// Links this heartbeat to the previous one before replacing it; the first call
				// receives null.
				received.recordReceipt(lastHeartbeat);
				this.lastHeartbeat = received;
				logger.info("received heartbeat [" + sessionName + "]: " + received);
				return;
			}
			case CLIENT_MESSAGE:
			{
				final ClientPacket singleMessage = (ClientPacket) packet;
				// Returns null while chunks are still outstanding. Only a complete message reaches
				// the listener.
				final byte[] msg = chunks.reassembleMessage(-1, singleMessage);
				if (msg == null)
				{
					final String sanitizedMessage = LogSanitizer.sanitizeString(sessionName);
					logger.info("received chunk [" + sanitizedMessage + "]: " + singleMessage.getChunkInfo());
					return;
				}
				listener.onData(msg);
				return;
			}
			case CLIENT_DISCONNECT_REQUEST:
			{
				final DisconnectRequest disconnectIndication = (DisconnectRequest) packet;
				final String sanitizedMessage = LogSanitizer.sanitizeString(sessionName);
				logger.info("disconnect received from server [" + sanitizedMessage + "]: " + disconnectIndication);

				final DisconnectInfo info = disconnectIndication.getDisconnectInfo();
				// A disconnect without info, or whose type does not require shutdown, is only
				// logged.
				if (null != info)
				{
					if (info.getDisconnectType().getShouldShutdown())
					{
						session.shutdown(info);
					}
				}
				return;
			}
			}

			// Reached only for packet types with no case above, because every case returns.
			final String sanitizedMessage = LogSanitizer.sanitizeString(sessionName);
			logger.error("received unknown message [" + sanitizedMessage + "]: " + packet + " - bytes: " + Arrays.toString(bytes));
		}
		catch (Exception e)
		{
			// Parse or listener failures are logged and swallowed, so the transport keeps
			// delivering.
			logger.error("error processing message [" + sessionName + "]: " + Arrays.toString(bytes), e);
		}
	}

	@Override
	public final void onStatus(final TransportStatus status)
	{
		final String sanitizedMessage = LogSanitizer.sanitizeString(sessionName);
		logger.info("received status message [" + sanitizedMessage + "]: " + status);

		// logs session status "CONNECTED" AND "DISCONNECTED"
		this.session.logStats(String.valueOf(status));
		
		switch (status)
		{
		case CONNECTED:
			try
			{
				// A login failure is logged, but the state still moves to PHYSICAL_CONNECTED.
				session.login();
			}
			catch (Exception e)
			{
				logger.error("[" + LogSanitizer.sanitizeString(sessionName) + "]: handshake send error: " + e.getMessage(), e);
			}
			setState(ConnectionState2.PHYSICAL_CONNECTED);
			break;

		case DISCONNECTED:
		{
			// clear the handshake response
			handshake = null;
			setState(ConnectionState2.PHYSICAL_DISCONNECTED);
			break;
		}

		default:
			break;
		}
	}

	final void setState(final ConnectionState2 newState)
	{
		final ConnectionState2 oldState = this.state;
		// A repeated state does not notify the listener. The first call sees a null old state.
		if (oldState != newState)
		{
			this.state = newState;
			final String sanitizedMessage = LogSanitizer.sanitizeString(sessionName);
			logger.info("Status updated [" + sanitizedMessage + "]: " + oldState + " -> " + newState);
			listener.onStatusChanged(oldState, newState);
		}
	}

	final SessionHandshakeServer getHandshake()
	{
		return this.handshake;
	}

	// fills the supplied statistics with the last handshake and heartbeat.
	public final void fillStatus(final SessionStats stats)
	{
		// protocol handshake
		stats.set(SessionStat.HANDSHAKE, this.handshake);
		stats.set(SessionStat.HEARTBEAT_LAST_RECEIVED, lastHeartbeat);
	}
}
