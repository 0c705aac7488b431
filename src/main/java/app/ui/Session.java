/*
 * One client session carried over a gateway Connection2. It is created by
 * SessionManager3.createSession from a handshake, which fixes its username and session number, and
 * its creation time is taken then. send hands the bytes to a ChunkedSender, which pages them as
 * ServiceBroadcastPackets addressed to this session alone. close removes the session from the
 * registry through the connection's manager, tells the service handler and can notify the gateway.
 * The registry key packs the connection id and the session number into one long.
 */
package app.ui;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Session implements SessionControl
{
   /* Fields */
   // instance/object variables
   private final String username;
   private final Connection2 connection;
   private final Integer sessionId;
   private final SessionHandshakeConfirm handshake;
   /**
    * Written once, by HandshakeTask after a successful handshake.
    */
   private volatile SessionHandshakeServer handshakeReply;
   /**
    * Cleared by the registry when the session is removed.
    */
   volatile private boolean active = true;
   /**
    * Holds the password data that HandshakeTask attaches.
    */
   private volatile Object attachment;
   private final String createdAt;
   /** Sends a message larger than a frame holds in pages, which the client puts together again. */
   private final ChunkedSender sender = new ChunkedSender()
   {
      @Override
      protected Packet createPacket(final Integer[] sessionIds, final byte[] data, final ChunkInfo2 chunkInfo)
      {
         return new ServiceBroadcastPacket(sessionIds, data, chunkInfo);
      }

      @Override
      protected void transmit(final Packet packet) throws IOException
      {
         // Each page goes out on this session's own connection.
         Session.this.connection.send(packet);
      }
   };

   private static final Logger LOG = LoggerFactory.getLogger(Session.class);

   /* Constructors */
   Session(final Connection2 connection, final SessionHandshakeConfirm handshake)
   {
      AppUtils.requireNonNull(connection);
      AppUtils.requireNonNull(handshake);
      this.username = handshake.getClientHandshake().getClientInfo().getUsername();
      this.connection = connection;
      this.sessionId = handshake.getSessionNo();
      this.handshake = handshake;
      this.createdAt = DateFormats2.format("yyyy-MM-dd HH:mm:ss", new Date());
   }

   /* Methods */

   public final Connection2 getConnection()
   {
      return this.connection;
   }

   public final long getId()
   {
      // Example: connection 3 and session 7 give (3 << 32) | 7 = 12884901895. The mask keeps a
      // negative session number, e.g. -1, within the low 32 bits so it does not spill into the
      // connection id.
      return toKey(this.connection.getId(), this.sessionId);
   }

   public final Integer getSessionId()
   {
      return this.sessionId;
   }

   public final String getUsername()
   {
      return this.username;
   }

   /**
    * Sends the bytes (a serialized message) to this session's client, through the gateway that
    * holds the session (SERVICE_BROADCAST to this one session).
    */
   public final void send(final byte[] data) throws IOException
   {
      try
      {
         // The one-element array addresses the broadcast to this session only.
         this.sender.send(new Integer[] { this.sessionId }, data);
      }
      catch (final InterruptedException e)
      {
         // The interrupt flag is set again and the interruption is rethrown as an
         // InterruptedIOException, so callers that only handle IOException still see it.
         Thread.currentThread().interrupt();
         throw new InterruptedIOException(e.getMessage());
      }
   }

   public final SessionConfig getIdentity()
   {
      return this.handshake.getClientHandshake().getClientInfo();
   }

   public final void setHandshakeReply(final SessionHandshakeServer handshakeReply)
   {
      AppUtils.requireNonNull(handshakeReply);
      // A second call fails this check, so the reply can only be set once.
      AppUtils.requireTrue(this.handshakeReply == null);
      this.handshakeReply = handshakeReply;
   }

   // connection id in the high 32 bits, session number in the low 32 bits
   public static Long toKey(int connectionId, Integer sessionId)
   { return (long)connectionId << 32 | sessionId & 0xFFFFFFFFL; }

   @Override
   public final boolean close(final LogLevel logLevel, final String reason, final boolean notifyRemote, final DisconnectInfo disconnectInfo)
   {
      LOG.info(new StringBuilder("closing session [").append(logLevel).append("]: ").append(LogSanitizer.sanitizeString(reason)).append(" - disconnectInfo: ").append(LogSanitizer.sanitizeObject(disconnectInfo)).append(" - notify remote: ").append(LogSanitizer.sanitizeObject(notifyRemote)).append("\n").append(this.toString()).toString());
      final SessionManager2 manager;
      final SessionRegistry sessionRegistry;
      // Removing first decides the outcome: only the call that actually takes the session out of
      // the registry informs the handler and the gateway, and a repeated close returns false.
      final Session session2 = (sessionRegistry = (manager = this.connection.getManager()).getSessions()).removeById(this.connection.getId(), this.sessionId);
      boolean b;
      if(session2 == null)
      {
         LOG.warn(new StringBuilder("unknown session (already removed): ").append(this).toString());
         b = false;
      }
      else
      {
         final ConnectionEvents handler;
         if((handler = manager.getHandler()) != null)
         {
            try
            {
               // A failing handler is only logged, so the gateway is still notified below.
               handler.onDisconnect(this);
            }
            catch(Exception e)
            {
               LOG.error(new StringBuilder("failed to disconnect session from service: ").append(session2).toString(), e);
            }
         }
         else
            LOG.warn(new StringBuilder("no handler: ").append(this).toString());
         if(notifyRemote)
         {
            try
            {
               // A failed send is logged and the method still returns true, because the session is
               // already gone from the registry.
               manager.sendDisconnect(this.connection, this.sessionId, disconnectInfo);
            }
            catch(Exception e)
            {
               LOG.error(new StringBuilder("failed to send disconnect message for session: ").append(this).toString());
            }
         }
         b = true;
      }
      return b;
   }

   public final void setAttachment(final Object attachment)
   { this.attachment = attachment; }

   /**
    * Called by the registry while it holds its write lock during removal.
    */
   final void deactivate()
   { this.active = false; }

   @Override
   public final String describe()
   { return this.username; }

   @Override
   public final String toString()
   { return new StringBuilder().append(this.getId()).append("/").append(this.connection.getId()).append("/").append(this.sessionId).append("/").append(this.username).append("/").append(this.createdAt).toString(); }
}
