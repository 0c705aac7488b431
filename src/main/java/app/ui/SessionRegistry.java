/*
 * Contract for finding, creating and removing sessions, implemented by SessionManager3. A session
 * is found by connection id plus session number, or by username, and getSessions returns the same
 * sessions as getAllSessions.
 */
package app.ui;

public interface SessionRegistry extends SessionManager4
{

   @Override
   default SessionControl[] getSessions() { return this.getAllSessions(); }

   Session findByUser(String username);

   String[] getUsernames();

   Session[] getAllSessions();

   Session createSession(Connection2 connection, SessionHandshakeConfirm handshake);

   Session removeById(int connectionId, Integer sessionId);

   Session findById(int connectionId, Integer sessionId);
}
