package app.ui;

/**
 * Session lookup and registration. Keys are formed with Session.toKey.
 */
public interface SessionRegistry extends SessionManager4
{

   @Override
   default SessionControl[] getSessions() { return this.getSessions3(); }

   Session findByUser(String username);

   String[] getUsernames();

   Session[] getSessions3();

   Session createSession(Connection2 connection, SessionHandshakeConfirm handshake);

   Session removeById(int connectionId, Integer sessionId);

   Session findById(int connectionId, Integer sessionId);
}
