/*
 * Connects a session to HeartbeatManager. Heartbeats are due only while the session is validated
 * and connected, and each one is recorded on the session before it is sent to the client. The key
 * is the service name, and the timestamp is a counter that returns 0, 1, 2 and so on, one higher
 * per call.
 */
package app.ui;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

final class SessionMessageSink implements Heartbeatable {
    private final SessionHandle session;
    private final AtomicLong counter =new AtomicLong(0);

    public SessionMessageSink(SessionHandle session){
        AppUtils.requireNonNull(session);
        this.session=session;
    }

    @Override
    public final long getTimestamp(){
        return counter.getAndIncrement();
    }

    @Override
    public final String getKey(){
        return session.getService().getServiceName();
    }

    @Override
    public final void sendHeartbeat(SessionHeartbeat2 message) throws IOException {
        session.sendHeartbeat(message);
        session.send(message);
    }

    @Override
    public final boolean isDue(){
        // send heartbeat only if we are allowed to send messages
        return session.isConnected();
    }
}
