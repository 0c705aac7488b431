/*
 * Dispatches each packet a client sends on one session by the packet's type. A client handshake is
 * checked for a connected service and serializer compatibility, then sent to the service as a
 * SessionHandshakeConfirm with the session's number, id and connection info. Heartbeats are
 * recorded on the session, and a disconnect request closes the session with logout. Client
 * messages are wrapped with the session number and forwarded only once the session is validated.
 * Any other type closes the session as a processing error. Every packet first refreshes the
 * session's activity time, and exceptions are logged and rethrown to SessionHandle.receive's
 * caller.
 */
package app.ui;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// handle messages from client
final class SessionMessageHandler {
    private static final Logger logger=LoggerFactory.getLogger(SessionMessageHandler.class);

    private final SessionHandle session;

    public SessionMessageHandler(SessionHandle session){
        AppUtils.requireNonNull(session);
        this.session=session;
    }

    // handle message from client
    public final void handle(Packet message) throws IOException,InterruptedException {
        // Runs before the type check, so even packets that end up closing the session update the
        // time.
        session.markSent();

        try {
            final Service2 service=session.getService();
            final Integer sessionNo=session.getSessionNo();

            switch (message.getType()) {
                case SESSION_HANDSHAKE_CLIENT:
                    final SessionHandshakeClient client=(SessionHandshakeClient)message;
                    logger.info("received handshake: "+ LogSanitizer.sanitizeObject(client));

                    final String serviceId=client.getClientInfo().getHostName();

                    // Checked before compatibility; logout is false because the handshake has not
                    // been forwarded to the service yet.
                    if (!service.isConnected()) {
                        session.close(LogLevel.WARN,"trying to access disconnected service: "+serviceId,false,
                            new DisconnectInfo("trying to access disconnected service",DisconnectType.SERVICE,null));
                        return;
                    }

                    if(!SerializerProvider.registry.isCompatibleWith(client.getEncoding(),
                        logger)){

                        // serverName holds the client encoding's identity and clientName this
                        // server's registry identity, in the order the message text uses them.
                        final String serverName=client.getEncoding().getIdentity();
                        final String clientName=SerializerProvider.registry.getIdentity();
                        final String errorMessage="client ("+serverName+") not compatible with server ("+clientName+")";
                        session.close(LogLevel.WARN,errorMessage+": "+client,false,
                            new DisconnectInfo(errorMessage,DisconnectType.SHUTDOWN,null));
                        return;
                    }

                    // Goes to the service, not the client; the service's answer returns through
                    // SessionManager.handleHandshake, which validates or closes the session.
                    final SessionHandshakeConfirm serverHandshake=new SessionHandshakeConfirm(client,sessionNo,session.getSessionId(),session.getClientInfo());
                    service.send(serverHandshake);
                    break;

                // got a valid message from client
                case SESSION_HEARTBEAT:
                    final SessionHeartbeat2 heartbeat=(SessionHeartbeat2)message;
                    session.receiveHeartbeat(heartbeat);
                    break;

                // disconnect request from client
                case SESSION_DISCONNECT:
                    final SessionDisconnect disconnect=(SessionDisconnect)message;
                    logger.info("received disconnect request: "+disconnect);
                    session.close(LogLevel.INFO,"disconnect requested by client",true,null);
                    return;

                // receive message from a client (and send to service)
                case CLIENT_MESSAGE:
                    // A client message before validation closes the session with logout, so the
                    // service is sent SessionDisconnected if the session was still registered.
                    if(!session.isConnected()){
                        session.close(LogLevel.WARN,"trying to send message before service accepted session: "+message,true,
                            new DisconnectInfo("trying to send message before service accepted session",DisconnectType.SERVICE,null));
                        return;
                    }

                    final ClientPacket clientMessage=(ClientPacket)message;
                    // Tags the client packet with this session's number before it goes to the
                    // service.
                    final ServiceMessagePacket serviceMessage=new ServiceMessagePacket(sessionNo,clientMessage);
                    service.send(serviceMessage);
                    break;

                // Unknown packet types end the session rather than being ignored.
                default:
                    session.close(LogLevel.ERROR,"received unknown session message: "+message,true,
                        new DisconnectInfo("received unknown session message",DisconnectType.ERROR_PROCESSING_MESSAGE,null));
                    break;
            }
        } catch(Exception ex){
            // Exceptions, including any thrown by close, are logged here and rethrown unchanged.
            logger.error(ex.getMessage(),ex);
            throw ex;
        }
    }
}
