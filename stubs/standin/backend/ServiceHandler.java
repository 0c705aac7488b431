// Stand-in for one back-end service's application side behind the gateway (StaticDataService,
// OrderManagerService, PriceService, BroadcasterService): the tree's service transport
// (SessionManager2) hands it the sessions and their messages (Kryo WireMessages through
// SerializerProvider); it answers a session with Session.send.
package standin.backend;

import app.ui.Activatable;
import app.ui.ConnectionEvents;
import app.ui.MessageSerializer;
import app.ui.SerializerFactory;
import app.ui.Session;
import app.ui.WireMessage;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class ServiceHandler implements ConnectionEvents
{
    final Logger log = LoggerFactory.getLogger(getClass());

    /** The sessions open on this service. */
    final Set<Session> sessions = new CopyOnWriteArraySet<Session>();

    /** The state the four services share. */
    final BackEndData data;

    @Inject private Activatable supervisor;

    private MessageSerializer codec;

    ServiceHandler(final BackEndData data)
    {
        this.data = data;
    }

    @Inject
    final void setSerializers(final SerializerFactory serializers)
    {
        this.codec = serializers.createSerializer(true);
    }

    /** The service's keys and credential check (HandshakeTask). */
    @Override
    public final Activatable getCodec()
    {
        return this.supervisor;
    }

    /** Handles one message of a session. */
    abstract void receive(Session session, WireMessage message) throws Exception;

    @Override
    public final void onMessage(final Session session, final byte[] data)
    {
        final WireMessage message = this.codec.deserialize(data);
        this.log.info(session.getUsername() + " - received: " + message);
        try
        {
            receive(session, message);
        }
        catch (final Exception failure)
        {
            this.log.error(session.getUsername() + " - failed: " + message, failure);
        }
    }

    /** Sends the message to the session's client. */
    final void send(final Session session, final WireMessage message)
    {
        try
        {
            session.send(this.codec.serialize(message));
        }
        catch (final Exception failure)
        {
            this.log.error(session.getUsername() + " - failed to send: " + message, failure);
        }
    }

    @Override
    public void onError(final Session session)
    {
        this.sessions.add(session);
    }

    @Override
    public void onConnect(final Session session)
    {
        this.log.info(session + " - session connected");
    }

    @Override
    public void onDisconnect(final Session session)
    {
        this.sessions.remove(session);
        this.log.info(session + " - session disconnected");
    }
}
