/*
 * Owns the broadcaster client session and the objects wired around it. The constructor reads the
 * broadcaster failover entry from user settings and builds a session config. It then creates a
 * listener that points back at this manager, opens the session with that listener, and builds a
 * subscription handler that shares the session and a serializer. start, stop, sendInit and
 * getStatus all act on that one session, and the listener calls sendInit once the session is
 * logically connected.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.client.common.UserSettings2;
import com.obvevex.ostp.clientserver.failover.FailOverConfig;
import com.obvevex.ostp.configuration.Configuration2;
import com.caldalix.valdilator.common.message.external.app.broadcasterservice.BroadcasterSubscriptionUser;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BroadcasterManager {
    private static final Logger LOG = LoggerFactory.getLogger( BroadcasterManager.class );
    private final ClientSession broadcasterService;
    private final MessageSerializer messageCodec;
    private final BroadcasterSubscriptionHandler subscriptionHandler;

    public BroadcasterManager() {
        FailOverConfig broadcasterService2 = UserSettings.getInstance().BROADCASTER_SERVICE;
        // Without a broadcaster entry in user settings no session can be configured, so
        // construction fails with IllegalArgumentException.
        if (broadcasterService2 != null) {
        Configuration2 broadcasterConf = UserSettings.getInstance().getConfiguration().getSection( broadcasterService2.getName() );
        SessionConfig sessionConfig = new SessionConfig(
                TraderApp.getInstance().getUserName(),
                TraderApp.getInstance().getClientId(),
                "BroadcasterService",
                "ValdiTraderLite",
                UserSettings2.getInstance().getSettings());
        SerializerFactory factory =
                new SerializerProvider();
        // The listener receives this before the constructor has finished; it only stores the
        // reference and uses it later from its callbacks.
        BroadcasterListener broadcasterStatusListener = new BroadcasterListener(factory, this);
        broadcasterService = ClientSessionFactory.createSession(
                broadcasterConf, broadcasterStatusListener, sessionConfig );
        // This is a second serializer from the same factory, separate from the one the listener
        // built for decoding.
        messageCodec   = factory.createSerializer(true);
        subscriptionHandler = new BroadcasterSubscriptionHandler(
                broadcasterService, messageCodec, broadcasterStatusListener );
        }
        else {
            throw new IllegalArgumentException("no broadcaster configuration.");
        }
    }

    public final void start() {
        try {
            // Startup is asynchronous: connection progress arrives as state callbacks on the
            // listener, and an exception thrown here is only logged.
            broadcasterService.startAsync();
        }
        catch (Exception e) {
            LOG.error("Failed to start broadcaster, " + e.getMessage(), e);
        }
    }

    public final void sendInit( Date date ) throws Exception {
        try {
            // Connected means the listener reads the session state as LOGICAL_CONNECTED.
            if( !subscriptionHandler.isConnected() ) {
                throw new Exception( "broadcaster not available for init" );
            }
            byte[] bytes = messageCodec.serialize( new BroadcasterSubscriptionUser(date) );
            broadcasterService.send(bytes);
        }
        catch (Exception e) {
            final String text = "Failed to send init message to BroadcasterService, " + e.getMessage();
            LOG.error(text, e);
            // The failure is logged here and still reaches the caller, wrapped with the same text.
            throw new Exception(text, e);
        }
    }

    public final void stop() {
        try {
            // Disconnect failures are logged and swallowed, so stop does not pass them on to its
            // callers.
            broadcasterService.disconnect();
        }
        catch (Exception e) {
            LOG.error("Failed to shutdown broadcaster, " + e.getMessage(), e);
        }
    }

    public final BroadcasterSubscriptionHandler getSubscriptionHandler() {
        return subscriptionHandler;
    }

    public final ConnectionState2 getStatus() {
        return broadcasterService.getState();
    }

}
