/*
 * Wraps a client session to the price service: the constructor creates the session with a message
 * listener, and a subscription client sends over the same connection. startSession and stop
 * control the connection, logging failures instead of throwing them, and stop always reports
 * SHUTDOWN to the status listener.
 */
package app.ui;

import com.syvaren.service2.descriptor.price.clientserver.PriceSubscriptionService;
import com.obvevex.ostp.client.common.UserSettings2;
import com.obvevex.ostp.configuration.Configuration2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PriceServiceClient {

	  private static final Logger logger = LoggerFactory.getLogger(PriceServiceClient.class);

	  private final PriceReceiverAdapter config;

	  private final ClientSession connection;

	  private final PriceSubscriptionService client;

	  public PriceServiceClient(PriceReceiverAdapter config, PriceProcessor handler, Configuration2 configuration) {
		this.config = config;
	
	    ConnectionStateListener statusListener = config.getStatusListener();
	    final SerializerFactory serializerFactory = new SerializerProvider();
	    // Incoming data and connection state go to the listener; the session is identified by the
	    // current user, client id and user settings.
	    this.connection = ClientSessionFactory.createSession(configuration, new PriceServiceMessageListener(statusListener, config, handler, serializerFactory),
	        new SessionConfig(TraderApp.getInstance().getUserName(), TraderApp.getInstance().getClientId(), "PriceService", "ValdiTraderLite", UserSettings2.getInstance().getSettings()));
	    // Subscriptions share this connection and the serializer factory used for replies.
	    this.client = new PriceSubscriptionClient(this.connection, serializerFactory);
	  }

	  public void startSession() {
		  try {
			connection.startAsync();
		} catch (Exception e) {
			// A failed start is only logged; callers get no exception.
			logger.error(e.getMessage(), e);
		}
	  }

	  public void stop() {
		 
		  try {
			connection.disconnect();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		  
	    // Runs even when disconnect throws, so the status listener always sees SHUTDOWN.
	    this.config.getStatusListener().onStateChanged(ConnectionState3.SHUTDOWN);
	  }

	  public PriceSubscriptionService getClient() {
	    return this.client;
	  }
}
