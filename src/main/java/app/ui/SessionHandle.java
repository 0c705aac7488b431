/*
 * One client session, linking a client transport to a backend service. The constructor checks that
 * the handshake's app name and host name match the service's type and name. It then installs
 * itself as the transport's handler and registers a heartbeat sink with HeartbeatManager. Incoming
 * packets pass through receive to SessionMessageHandler, which calls back into close, send,
 * markSent and the heartbeat hooks. Outgoing packets are framed by MessageFrameCodec and written
 * only while the session is validated and the transport is connected. Close unregisters
 * heartbeats, removes the session, can notify the service, and closes the transport with or
 * without a DisconnectRequest.
 */
package app.ui;

import io.netty.channel.Channel;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SessionHandle implements SessionControl,Comparable {
    private static final Logger logger = LoggerFactory.getLogger(SessionHandle.class);
    /**
     * Frames packets into bytes for send and for the DisconnectRequest written by close.
     */
    private final MessageFrameCodec encoder = MessageFrameCodec.getInstance();

    private final MessageChannel transport;
    private final Integer sessionNo;
    private final String sessionId;
    private final ConnectionInfo clientInfo;
    private final SessionMessageHandler messageHandler;
    private final Activatable handlerFactory;
    private final long createdTime;
    /**
     * May be null; getSecureSocket then reports no byte counts.
     */
    private final ChannelTrafficCounter socket;
    private final SessionHandshakeClient clientHandshake;
    private final Service2 service;

    /**
     * Atomic so concurrent receive and send calls don't lose increments; the out count rises
     * before encoding, so a packet whose encoding throws still counts.
     */
    private final AtomicInteger inMessageCount=new AtomicInteger();
    private final AtomicInteger outMessageCount=new AtomicInteger();

    private final SessionMessageSink heartbeatTarget;

    /**
     * Starts at createdTime and is refreshed by markSent, which SessionMessageHandler calls for
     * each packet the client sends in.
     */
    private volatile long lastSentTime;
    /**
     * Set from the service's handshake reply; while false, isConnected is false, so send drops
     * packets and the heartbeat sink reports nothing due.
     */
    private volatile boolean validated;
    /**
     * Last heartbeat sent and received, kept for the toString dump; the received one is also
     * handed to the next received heartbeat's recordReceipt.
     */
    private volatile SessionHeartbeat2 heartbeatSent;
    private volatile SessionHeartbeat2 heartbeatReceived;

    public SessionHandle(Integer sessionNo, String sessionId, ConnectionInfo clientInfo, MessageChannel transport,
                         Activatable handlerFactory, ChannelTrafficCounter socket, Service2 service, SessionHandshakeClient
                             clientHandshake){

        // Every argument except socket is checked, and the session id must contain visible text.
        AppUtils.requireNonNull(sessionNo);
        AppUtils.requireVisibleText(sessionId);
        AppUtils.requireNonNull(clientInfo);
        AppUtils.requireNonNull(transport);
        AppUtils.requireNonNull(handlerFactory);
        AppUtils.requireNonNull(clientHandshake);
        AppUtils.requireNonNull(service);

        final SessionConfig sessionConfig = clientHandshake.getClientInfo();
        AppUtils.requireNonNull(sessionConfig);

        // The handshake's app name must equal the service type and its host name the service name;
        // for example, a handshake for host a against service b aborts construction with this
        // message.
        AppUtils.requireTrueWithMessage(Values.equalsNullSafe(service.getServiceType(),sessionConfig.getAppName()),
            "service types don't match: "+service.getServiceType()+" / "+sessionConfig.getAppName());

        AppUtils.requireTrueWithMessage(Values.equalsNullSafe(service.getServiceName(),sessionConfig.getHostName()),
            "service names don't match: "+service.getServiceName()+" / "+sessionConfig.getHostName());

        // lastSentTime starts equal to createdTime, so a session that never receives a packet
        // still shows a time.
        createdTime=System.currentTimeMillis();
        lastSentTime=createdTime;

        this.sessionNo=sessionNo;
        this.sessionId=sessionId;
        this.clientInfo = clientInfo;
        this.transport = transport;
        this.handlerFactory = handlerFactory;
        this.socket = socket;
        this.clientHandshake=clientHandshake;
        this.service=service;

        // The message handler is created before setHandler hands this object to the transport, and
        // the heartbeat sink registers last, so callbacks through either path find these fields
        // assigned.
        messageHandler = new SessionMessageHandler(this);
        transport.setHandler(this);
        heartbeatTarget=new SessionMessageSink(this);
        HeartbeatManager.getInstance().register(heartbeatTarget);
    }

    public final ConnectionInfo getClientInfo() {
        return clientInfo;
    }

    /**
     * Returns the service's id, not a session number; sendToSessions compares it with a
     * broadcast's service number.
     */
    public final Integer getServiceNo() {
        return service.getServiceId();
    }

    public final boolean isValidated() {
        return validated;
    }

    /**
     * Called by SessionManager.handleHandshake with the service's verdict.
     */
    public final void setValidated(boolean validated) {
        this.validated = validated;
    }

    public final Integer getSessionNo() {
        return sessionNo;
    }

    public final String getSessionId() {
        return sessionId;
    }

    /**
     * Called by SessionMessageHandler before it dispatches each incoming packet.
     */
    final void markSent() {
        lastSentTime=System.currentTimeMillis();
    }

    /**
     * The new heartbeat gets the previous received one (null the first time) through recordReceipt
     * before it replaces it.
     */
    final void receiveHeartbeat(SessionHeartbeat2 msg){
        msg.recordReceipt(heartbeatReceived);
        logger.info("received heartbeat ["+clientHandshake.getClientInfo().getUsername()+"]: "+ LogSanitizer.sanitizeObject(msg));
        heartbeatReceived=msg;
    }

    /**
     * Only records and logs; SessionMessageSink writes the packet with send right after.
     */
    final void sendHeartbeat(SessionHeartbeat2 msg){
        logger.info("sending heartbeat ["+clientHandshake.getClientInfo().getUsername()+"]: "+ LogSanitizer.sanitizeObject(msg));
        heartbeatSent=msg;
    }

    public final int getInMessageCount() {
        return inMessageCount.intValue();
    }

    public final int getOutMessageCount() {
        return outMessageCount.intValue();
    }

    // handle messages from client
    public final void receive(Packet message) throws IOException,InterruptedException {

        // Counted before dispatch, so packets whose handling throws or closes the session still
        // count.
        inMessageCount.incrementAndGet();
        messageHandler.handle(message);
    }

    // send message to client
    public final void send(Packet message) throws IOException {

        // Requires a validated session on a connected transport; otherwise the packet is dropped
        // with a warning instead of an exception, so loops over many sessions keep going.
        if( isConnected() && transport.isConnected()) {
            outMessageCount.incrementAndGet();
            final byte[] bytes = encoder.encodeMessage(message);
            transport.send(bytes);
        } else {
            logger.warn("trying to send message to disconnected client: "+sessionId+" / "+
                LogSanitizer.sanitizeObject(message));
        }
    }

    public final MessageChannel getTransport() {
        return transport;
    }

    // close the session. ignore exception
    @Override
    public final boolean close(LogLevel messageLogLevel,String disconnectText, boolean logout,DisconnectInfo disconnectInfo){

        // Returns true whenever it completes; failures sending to the service or to the client are
        // logged, not thrown.
        final String sessionDuration=new Stopwatch(TimeUnit.SECONDS).formatInterval(createdTime,System.currentTimeMillis(),TimeUnit.MILLISECONDS);
        logger.info("closing session ["+LogSanitizer.sanitizeObject(messageLogLevel)+"]: "+LogSanitizer.sanitizeString(disconnectText)+" - "
                +"sessionDuration: "+LogSanitizer.sanitizeString(sessionDuration)+" - disconnectInfo: "+LogSanitizer.sanitizeObject(disconnectInfo)+"\n"+toString());

        // Taken out of heartbeat rotation before the session is removed or the transport closed.
        HeartbeatManager.getInstance().unregister(heartbeatTarget);
        // The first close unregisters the session; with logout, the service is told to log its
        // user out as well.
        if(handlerFactory.getDelegate().removeSession(this) && logout){
            try {
                service.send(new SessionDisconnected(sessionNo,disconnectInfo));
            } catch(Exception ex){
                logger.error("failed to send disconnect to service: "+service.getFullName()+" - err: "+ex.getMessage(),ex);
            }
        }
        // Without disconnect info the transport just closes; with it, a DisconnectRequest is
        // framed and passed to closeWith so the client receives the reason as the final message.
        if(disconnectInfo == null){
            transport.close();
        } else {
            try {
                final DisconnectRequest request = new DisconnectRequest(disconnectInfo);
                final byte[] bytes = encoder.encodeMessage(request);
                transport.closeWith(bytes);
            } catch(Exception ex){
                logger.error("failed to send message to client: "+LogSanitizer.sanitizeObject(disconnectInfo)+" - err: "+ex.getMessage(),ex);
            }
        }

        return true;
    }

    /**
     * True only when the service has validated the session and the transport reports connected;
     * this gates both send and heartbeat sending.
     */
    public final boolean isConnected(){
        if(validated && transport.isConnected() ) {
            return true;
        }

        return false;
    }

    public final Service2 getService(){
        return service;
    }

    public final SessionConfig getHandshakeInfo(){
        return clientHandshake.getClientInfo();
    }

    public final SessionHandshakeClient getHandshake(){
        return clientHandshake;
    }

    /**
     * Created time carries zone name and offset, last-sent time only the clock time; a formatting
     * error falls back to the raw milliseconds plus the error text.
     */
    public final String getCreatedTimeText() { return formatTime(createdTime,"yyyy-MM-dd HH:mm:ss [z] [Z]");}
    public final String getLastSentTimeText() { return formatTime(lastSentTime,"HH:mm:ss");}

    private static String formatTime(long time,String format){

        try {
            return DateFormats2.format(format, new Date(time));
        }catch (Exception ex){
            logger.error(ex.getMessage(),ex);
            return time+" - ERROR: "+ex.getMessage();
        }
    }

    /**
     * Gives byte counts only for the three secure transport types and only when a traffic counter
     * exists; otherwise null, which toString prints as null.
     */
    public final ByteCounts getSecureSocket(){
        if(socket != null){

            switch(clientHandshake.getTransport()) {
                case SOCKET_SECURE:
                case WEBSOCKET_SECURE:
                case WEBSOCKET2_SECURE:
                    return new ByteCounts(socket);
            }
        }

        return null;
    }

    @Override
    public final String describe(){
        return getHandshakeInfo().getUsername()+" - "+sessionNo+" - "+service.getDisplayName();
    }

    @Override
    public final String toString() {

        // Multi-line key-value dump written to the log when a session is created and when it
        // closes.
        final StringBuilder buffer=new StringBuilder();

        buffer.append("serverTransport: ").append(transport.getClass().getSimpleName()).append("\n");

        buffer.append("sessionNo: ").append(sessionNo).append("\n");
        buffer.append("sessionId: ").append(sessionId).append("\n");

        // The local variable named transport holds the handshake's transport type and hides the
        // field, so the channel is reached as this.transport below.
        TransportType transport;
        // Only secure HTTP streaming adds a line about the outbound endpoint, showing its channel
        // when it is a BufferingTransport.
        if((transport=clientHandshake.getTransport()) == TransportType.HTTP_STREAMING2_SECURE){

            final Outbound outbound=this.transport.getEndpoint();
            buffer.append("second connection: ");
            if(outbound instanceof BufferingTransport){
                final Channel channel=((BufferingTransport)outbound).getChannel();
                if(channel == null){
                    buffer.append("no channel in writable");
                } else {
                    buffer.append(channel);
                }
            } else {
                buffer.append("not streaming writable: ").append(outbound);
            }
            buffer.append("\n");
        }

        buffer.append("clientConnectionInfo: ").append(clientInfo).append("\n");
        buffer.append("isSessionValidated: ").append(validated).append("\n");
        buffer.append("clientHandshake: ").append(clientHandshake).append("\n");
        buffer.append("bandwidth: ").append(getSecureSocket()).append("\n");

        buffer.append("in msgs: ").append(inMessageCount.get()).append("\n");
        buffer.append("out msgs: ").append(outMessageCount.get()).append("\n");
        buffer.append("service: ").append(service.getDisplayName()).append("\n");
        buffer.append("heartbeatLastSent: ").append(heartbeatSent).append("\n");
        buffer.append("heartbeatLastReceived: ").append(heartbeatReceived).append("\n");

        buffer.append("createdTime: ").append(getCreatedTimeText()).append("\n");
        buffer.append("lastSentTime: ").append(getLastSentTimeText()).append("\n");

        return buffer.toString();
	}

    /**
     * Orders sessions by ascending sessionNo; the cast makes a comparison with any other type
     * throw ClassCastException.
     */
    @Override
    public final int compareTo(Object obj){
        return sessionNo.compareTo(((SessionHandle)obj).sessionNo);
    }
}
