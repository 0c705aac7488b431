/*
 * Creates and looks up client sessions and routes packets between backend services and clients.
 * Creation decrypts the handshake config, resolves the service by host name and checks that the
 * app type matches. It then re-encrypts with the service's init message and gives the session a
 * sequential number and a generated id. Finally it stores the session through the injected
 * ServerService and feeds the handshake into it, so the handshake goes on to the service. The
 * service's handshake reply validates the session or closes it. Broadcasts go to the listed
 * session numbers, or else to every session of the service. Admin shell calls parse typed session
 * numbers and terminate sessions.
 */
package app.ui;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import io.netty.channel.Channel;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public final class SessionManager implements SessionManagerApi {
    private static final Logger logger = LoggerFactory.getLogger(SessionManager.class);

    /**
     * Session numbers start at 0 and rise by one per creation attempt that reaches allocation;
     * getAndIncrement wraps to negative after Integer.MAX_VALUE.
     */
    private AtomicInteger sessionCounter = new AtomicInteger();
    @Inject private ServerService sessionStore;
    @Inject private Activatable handlerFactory;
    @Inject private ServiceRegistry serviceRegistry;
    @Inject private ServicePublicKeyResolver clientConfig;

    /**
     * Static and read once when the class loads; at least 40000 ms, default 40000.
     */
    private static int clientTimeoutMillis;

    static {
        // Any exception while reading configuration, such as a value rejected by a validator,
        // fails class initialization, so every later use of the class fails.
        try {
            final Configuration2 config=ConfigManager.getConfiguration();

            clientTimeoutMillis=(int)config.getValue(Integer.class,
                    new InequalityValidator(Inequality.GREATER_OR_EQUALS,40000),"ClientTimeoutMillis",40000);

            final int cleanupCheckIntervalMillis=(int)config.getValue(Integer.class,
                    new InequalityValidator(Inequality.GREATER_OR_EQUALS,1000),"CleanupCheckInterval",10000);

        } catch(Exception ex){
            throw new ExceptionInInitializerError(ex);
        }
    }

    /**
     * With the default 40000 ms, a last heartbeat at 1000 ms counts as within timeout while now is
     * below 41000 and as expired from 41000 on.
     */
    public static boolean isWithinTimeout(long lastHeartbeat){
        long now=System.currentTimeMillis();
        long timeout=lastHeartbeat+clientTimeoutMillis;
        if(now < timeout){
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final SessionHandle getSession(Integer sessionNo){
        // A null number, such as from a failed parse in findSession, yields null without querying
        // the store.
        if(sessionNo == null){
            return null;
        }

        return sessionStore.findSessionById(sessionNo);
    }

    // find a session
    @Override
    public final SessionHandle getSession(String sessionId){
        if(sessionId == null){
            return null;
        }

        return sessionStore.findSessionByName(sessionId);
    }

    // create a session
    @Override
    @SneakyThrows
    public final SessionHandle createSession(MessageChannel transport,Channel channel,
                                             SessionHandshakeClient sessionHandshake) throws IOException,InterruptedException {
        // SneakyThrows lets the checked Exception for an unknown or incompatible service escape
        // despite the throws clause; in those cases no session number or id is allocated.
        final SessionConfig conf=sessionHandshake.getClientInfo();
        // The config is decrypted with the resolver's services before any of its fields are read.
        conf.decrypt(clientConfig.services);

        logger.info("creating session for user: "+conf.getUsername()+" - src: "+channel.remoteAddress());

        final ConnectionInfo clientInfo=ConnectionInfo.fromChannel(channel, PublicIpTracker.getInstance().getPublicIp(channel));

        // find service
        final String serviceId=conf.getHostName();
        final Service2 service;
        if((service = serviceRegistry.getService(serviceId)) == null){
            throw new Exception(conf.getUsername()+" - trying to connect to unknown service: "+serviceId);
        }

        // SessionHandle's constructor repeats this check; failing here instead gives a message
        // that names the user.
        if(!Values.equalsNullSafe(conf.getAppName(),service.getServiceType())){
            throw new Exception(conf.getUsername()+" - trying to connect to incompatible type: "+conf.getAppName()+" / "+service.getServiceType());
        }

        conf.encrypt(service.getInitMessage(),null);


        // May be null; SessionHandle accepts that and then reports no byte counts.
        final ChannelTrafficCounter socket=ChannelUtils.findTrafficCounter(channel);

        // create session
        final Integer sessionNo=sessionCounter.getAndIncrement();
        final String sessionId=sessionStore.generateSessionId();
        final SessionHandle session=new SessionHandle(sessionNo,sessionId,clientInfo,transport,handlerFactory,socket,
            service, sessionHandshake);

        // register session
        sessionStore.addSession(session);

        logger.info("session created:\n"+session.toString());
        // Runs after the session is stored, so when SessionMessageHandler forwards the handshake
        // confirm, the service's reply to handleHandshake can find the session by id; it may
        // instead close the session if the service is disconnected or the encoding is
        // incompatible.
        session.receive(sessionHandshake);

        return session;
    }

    // send message to client
    @Override
    public final void sendMessage(ServiceBroadcastPacket serviceBroadcast,Integer serviceNo) throws IOException {

        // Explicit session numbers take precedence; an empty list means every session whose
        // service number equals serviceNo.
        final Integer[] sessions=serviceBroadcast.getSessionIds();
        final ClientPacket packet=new ClientPacket(serviceBroadcast);

        if(Values.isNotEmpty(sessions)){
            if(!Values.isNotEmpty(sessions)){
                throw new IllegalArgumentException("sessions not set");
            }

            for(Integer sessionId:sessions){

                final SessionHandle session;
                // Unknown numbers are logged and skipped, so one stale number doesn't stop
                // delivery to the rest.
                if((session = sessionStore.findSessionById(sessionId)) == null){
                    logger.error("trying to send message to unknown client: "+sessionId);
                    continue;
                }

                // send message to client
                session.send(packet);
            }
        } else {
            sendToSessions(serviceNo,packet);
        }
    }

    @Override
    public final void handleHandshake(SessionHandshakeServer confirm) throws IOException {
        // Looks the session up by its string id; a reply for a session already gone is dropped
        // with a warning.
        final SessionHandle session;
        if((session= sessionStore.findSessionByName(confirm.getSessionId())) == null){
            logger.warn("no session for handshake: "+confirm);
            return;
        }

        final DisconnectInfo disconnectInfo;
        // No disconnect info means the service accepted, and the session is validated before the
        // confirm is sent, because send writes only for validated sessions. On rejection, the
        // client gets the disconnect info and logout stays false.
        final boolean validated=(disconnectInfo=confirm.getDisconnectInfo()) == null;
        session.setValidated(validated);

        if(validated){
            session.send(confirm);
        } else {
            // failed
            session.close(LogLevel.WARN,"service did not accept session",false,disconnectInfo);
        }
    }

    /**
     * Matches service numbers null-safely against every stored session; send silently drops
     * packets for sessions not yet validated.
     */
    private void sendToSessions(Integer sid,Packet message) throws IOException {
        for(final SessionHandle session : sessionStore.getSessions()){
            if(Values.equalsNullSafe(sid,session.getServiceNo())){
                session.send(message);
            }
        }
    }

    // get the sessions
    @Override
    public final SessionHandle[] getSessionHandles(){
        return sessionStore.getSessions();
    }

    /**
     * Close failures are logged so terminateAll keeps going; returns true for any non-null
     * session, whether or not close succeeded.
     */
    private static boolean terminateSession(SessionHandle session,LogLevel logLevel,String reason,boolean logout,DisconnectInfo disconnectInfo){

        try {
            if(session != null) {
                session.close(logLevel, "session terminate requested: "+reason,logout,disconnectInfo);
            }
        } catch(Exception ex){
            logger.error(ex.getMessage(),ex);
        }

        if(session != null){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Surrounding whitespace is trimmed, so " 12 " gives 12; null, blank or non-numeric text is
     * logged and yields null.
     */
    private static Integer parseSessionNo(String sessionText){

        Integer sessionNo=null;
        try {
            sessionNo=Integer.parseInt(sessionText.trim());
        } catch(Exception ex){
            logger.error("failed to parse sessionNo: "+sessionText);
        }

        return sessionNo;
    }

    @Override
    public final String getUserPrompt(){
        return "sessionNo: ";
    }

    @Override
    public final SessionControl findSession(String sessionText){
        // Admin shell lookup: the text is parsed as a session number, so string session ids never
        // match here.
        return getSession(parseSessionNo(sessionText));
    }

    @Override
    public final SessionControl[] terminateAll(LogLevel logLevel,String reason,boolean logout,DisconnectInfo disconnectInfo){
        // Returns the same array it iterated, which includes sessions whose close failed.
        final SessionHandle[] sessions=sessionStore.getSessions();

        for(SessionHandle handle : sessions){
            terminateSession(handle,logLevel,reason,logout,disconnectInfo);
        }

        return sessions;
    }

    @Override
    public final SessionControl[] getSessions(){
        return sessionStore.getSessions();
    }
}
