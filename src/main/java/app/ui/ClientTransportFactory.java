/*
 * Maps a TransportType to the connection class that implements it and returns that connection as a
 * ClientTransport. Each branch passes the same configuration, session settings, type and listener
 * to its constructor. The type goes to AppUtils.requireNonNull before the switch, since switching
 * on a null enum would throw NullPointerException. A constant with no case throws
 * IllegalArgumentException, and every successful path logs the transport.
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ClientTransportFactory
{
	private static final Logger logger = LoggerFactory.getLogger(ClientTransportFactory.class);

	private ClientTransportFactory()
	{
		super();
	}

	public static ClientTransport createTransport(final Configuration2 cfg, final SessionConfig sessionConfig, final TransportType transportType, final TransportListener listener)
	{
		AppUtils.requireNonNull(transportType);

		// This is left unassigned until the switch, so each case must assign it exactly once and
		// default must throw.
		final AbstractConnection transport;
		switch (transportType)
		{
		case HTTP_POLL_SECURE:
		{
			transport = new HttpPollConnection(cfg,sessionConfig,transportType,listener);
			break;
		}

		case HTTP_STREAMING_SECURE:
		{
			transport = new HttpStreamConnection(cfg,sessionConfig,transportType,listener);
			break;
		}

		case HTTP_STREAMING2_SECURE:
		{
			transport = new StreamingConnection(cfg,sessionConfig,transportType,listener);
			break;
		}

		case SOCKET_SECURE:
		{
			transport = new SecureSocketTransport(cfg,sessionConfig,transportType,listener);
			break;
		}

		case WEBSOCKET_SECURE:
		{
			transport = new SecureWebSocketConnector(cfg,sessionConfig,transportType,listener);
			break;
		}

		case WEBSOCKET2_SECURE:
		{
			transport = new SecureWebSocketTransport(cfg,sessionConfig,transportType,listener);
			break;

		}
		// Each of the six current constants has a case, so this branch is reached only if a
		// constant is added without a branch.
		default:
		{
			throw new IllegalArgumentException("unknown type: " + transportType);
		}
		}
		logger.info("created client transport: " + transport);
		return transport;
	}
}
