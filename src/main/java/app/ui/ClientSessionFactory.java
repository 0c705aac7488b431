/*
 * Builds ClientSession instances in two ways. One takes an explicit transport type and uses the
 * configuration that the ConfigManager singleton returns for the name ValdilatorService. The other
 * reads the transport type from a supplied configuration. Both log the new session before
 * returning it.
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;
import com.obvevex.ostp.configuration.ConfigManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ClientSessionFactory
{
	private static final Logger logger = LoggerFactory.getLogger(ClientSessionFactory.class);

	private ClientSessionFactory()
	{
		super();
	}

	public static ClientSession createSession(final TransportType transportType, final SessionDataListener listener, final SessionConfig config)
	{
		final Configuration2 cfg = ConfigManager.getInstance().getConfiguration("ValdilatorService");
		final ClientSession clientSession = new ClientSession(cfg, config, transportType, listener);
		logger.info("created client session: " + clientSession);
		return clientSession;
	}

	public static ClientSession createSession(final Configuration2 config, final SessionDataListener listener, final SessionConfig sessionConfig)
	{
		// A missing ClientTransportType key falls back to TransportType.getDefault(), which
		// returns HTTP_STREAMING2_SECURE.
		final TransportType transportType = config.getValue(TransportType.class, "ClientTransportType",TransportType.getDefault());
		final ClientSession clientSession = new ClientSession(config, sessionConfig, transportType, listener);
		logger.info("created client session: " + clientSession);
		return clientSession;
	}
}
