/*
 * Registry of live sessions, bound as a Guice singleton. It keeps two maps in step, one by the
 * combined key from Session.toKey and one by username, both guarded by one read-write lock.
 * Lookups take the read lock, while create and remove take the write lock. A username maps to at
 * most one session, because createSession refuses a second one. After each create or remove, the
 * injected listener's findSessionFor is called with this registry.
 */
package app.ui;

import com.obvevex.ostp.clientserver.password.PasswordException;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public final class SessionManager3 implements SessionRegistry
{

   /* Fields */
   // instance/object variables
   private Map sessionsById = new HashMap();
   /**
    * At most one session per username. The check and the insert both happen under the write lock.
    */
   private Map sessionsByUser = new HashMap();
   private ReadWriteLock lock = new ReentrantReadWriteLock();
   @Inject private ServerService listener;

   private static final Logger LOG = LoggerFactory.getLogger(SessionManager3.class);

   /* Methods */

   @Override
   public final Session findByUser(final String userName)
   {
      final Lock readLock;
      final Lock lck;
      lck = ( readLock = this.lock.readLock());
      lck.lock();
      try
      {
         final Session session;
         // HashMap lookup, so the name must match exactly, case included.
         return (session = (Session)sessionsByUser.get(userName));
      }
      finally
      {
         readLock.unlock();
      }
   }

   @Override
   public final Session findById(int connectionId, final Integer sessionId)
   {
      final Long key;
      final Long key2 = key = Session.toKey(connectionId, sessionId);
      final Lock readLock;
      final Lock lck2;
      lck2 = (readLock = this.lock.readLock());
      lck2.lock();
      try
      {
         final Session session;
         return (session = (Session)sessionsById.get(key));
      }
      finally
      {
         readLock.unlock();
      }
   }

   @Override
   public final Session removeById(int connectionId, final Integer sessionId)
   {
      final Long key;
      final Long k3 = key = Session.toKey(connectionId, sessionId);
      final Lock writeLock;
      final Lock wl;
      wl = (writeLock = this.lock.writeLock());
      wl.lock();
      Session session;
      session = null;
      Session session2;
      try
      {
         // Removing from both maps under the same write lock keeps them consistent for readers.
         if((session = (session2 = (Session)sessionsById.remove(k3))) != null)
         {
            sessionsByUser.remove(session2.getUsername());
            session2.deactivate();
         }
      }
      finally
      {
         writeLock.unlock();
      }

      // Runs after the lock is released and whether or not anything was removed.
      listener.findSessionFor(this);
      return session;
   }

   @Override
   public final Session createSession(Connection2 connection, SessionHandshakeConfirm handshake)
   {

      final Lock wrl;
      wrl = this.lock.writeLock();
      wrl.lock();

      Session sess;
      sess = null;
      try
      {
         final String username;
         // Checking and inserting under one write lock means two handshakes for the same user
         // cannot both succeed.
         if(sessionsByUser.containsKey(username = handshake.getClientHandshake().getClientInfo().getUsername()))
            sess = null;
         else
         {
            sess = new Session(connection, handshake);
            // getId's long is boxed to a Long equal to what toKey returns, so findById and
            // removeById hit this entry.
            sessionsById.put(sess.getId(), sess);
            sessionsByUser.put(username, sess);
         }
      }
      finally
      {
         wrl.unlock();
      }

      listener.findSessionFor(this);

      return sess;
   }

   @Override
   public final Session[] getAllSessions()
   {
      final Lock readLock;
      final Lock lck1 = (readLock = this.lock.readLock());
      lck1.lock();
      try
      {
         final Collection<Session> values = this.sessionsById.values();
         final Session[] array;
         // A snapshot array: later changes to the map do not show in it.
         return array = (values.toArray(new Session[values.size()]));
      }
      finally
      {
         readLock.unlock();
      }
   }

   @Override
   public final String[] getUsernames()
   {
      final Session[] sessions;
      // Names come in the same order as the sessions in the snapshot.
      final String[] usernames = new String[(sessions = this.getAllSessions()).length];
      for(int i = 0; i < sessions.length; i++)
         usernames[i] = sessions[i].getUsername();
      return usernames;
   }

   @Override
   public final SessionControl findSession(String userName)
   {
      // Null or blank input gives null. Otherwise the name is trimmed before lookup, e.g. " alice
      // " becomes "alice".
      if(!Values.isNotBlank(userName))
         return null;
      else
         return this.findByUser(userName.trim());
   }

   @Override
   public final String getUserPrompt()
   { return "username: "; }

   public static void validateSession(final Session session)
   {
      AppUtils.requireNonNull(session);
      try
      {
         // lets the SQLException handler below compile
         if(false)
            throw (SQLException)null;
         // Reaching the handler through the connection's manager is the check. Any exception from
         // it closes the session with an invalid-credentials disconnect and notifies the client,
         // which also removes the session from this registry.
         session.getConnection().getManager().getHandler();
      }
      catch(SQLException e)
      { LOG.error("error validating session: " + session + " - err: " + e.getMessage()); }
      catch(Exception e1)
      {
         final String closing = "Session invalid";
         final PasswordException.Type invalidCredentials = PasswordException.Type.INVALID_CREDENTIALS;
         session.close(LogLevel.WARN, closing, true, new DisconnectInfo(closing, DisconnectType.INVALID_CREDENTIALS_SHUTDOWN, invalidCredentials));
      }
   }


   @Override
   public final SessionControl[] terminateAll(LogLevel logLevel, String reason, boolean notifyClient, DisconnectInfo disconnect)
   {
      // Closing works on a snapshot because close calls removeById, which needs the write lock.
      // Java's read-write lock cannot upgrade a held read lock, and the maps would change during
      // iteration.
      final Session[] all = getAllSessions();
      for(final Session session : all)
         session.close(logLevel, reason, notifyClient, disconnect);
      return all;
   }

   @Override
   public final SessionControl[] getSessions()
   {
      // Same result as the interface's default getSessions.
      final SessionControl[] sessions = this.getAllSessions();
      return sessions;
   }
}
