/*
 * Session operations beyond SessionManager4: lookup by string id or number, creation from a client
 * handshake, service broadcasts and service handshake replies; the getSessions default returns the
 * handle array typed as SessionControl.
 */
package app.ui;

import io.netty.channel.Channel;

import java.io.IOException;

public interface SessionManagerApi extends SessionManager4 {
    SessionHandle[] getSessionHandles();

    SessionHandle getSession(String sessionId);

    SessionHandle getSession(Integer sessionId);

    SessionHandle createSession(MessageChannel transport, Channel channel, SessionHandshakeClient msg) throws IOException, InterruptedException;

    void sendMessage(ServiceBroadcastPacket message,Integer serviceNo) throws IOException;

    void handleHandshake(SessionHandshakeServer confirm) throws IOException;

    @Override
    default SessionControl[] getSessions(){
        return getSessionHandles();
    }
}
