/*
 * Entry point for each message read from a gateway connection. validateMessage drops messages from
 * stopped connections and throws for ones older than the allowed delay. handleMessage parses the
 * payload into a Packet and dispatches it by type. Init and heartbeat packets are handled inline
 * on the caller's thread, and service messages are put back together from chunks before going to
 * the service handler. Handshakes and disconnects are queued as TimedTasks on the single handler
 * thread, and each then runs its work on sendExecutor and waits up to timeoutSeconds. The sessions
 * registry is shared with those tasks.
 */
package app.ui;

import com.obvevex.ostp.clientserver.ProductVersion;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class MessageHandler
{
   /* Fields */
   // instance/object variables
   private String                 serviceName;
   /**
    * Puts chunked service messages back together, keyed by connection id.
    */
   private ChunkAssembler  messageRouter;
   private ServiceType config;
   private long maxDelayMillis;
   /**
    * Package-visible so that HandshakeTask and DisconnectTask2 reach the same registry.
    */
   SessionRegistry  sessions;
   SessionManager2 service;
   private ExecutorService handlerExecutor;
   /**
    * A cached pool, so a task still running past its timeout keeps its thread while the next task
    * gets another.
    */
   ExecutorService sendExecutor;
   int timeoutSeconds;

   static final Logger LOG;
   static
   {
      LOG = LoggerFactory.getLogger(MessageHandler.class);
   }

   /* Constructors */
   /**
    * Messages older than maxDelayMillis are refused. Handshakes and disconnects run one at a time,
    * in arrival order, on the handler thread, each given 30 seconds on the send thread.
    */
   MessageHandler(final SessionManager2 service, final SessionRegistry sessions, final ServiceType config,
         final String serviceName, final long maxDelayMillis)
   {
      this.service = service;
      this.sessions = sessions;
      this.config = config;
      this.serviceName = serviceName;
      this.maxDelayMillis = maxDelayMillis;
      this.messageRouter = new ChunkAssembler();
      this.handlerExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("session-handler"));
      this.sendExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("session-task"));
      this.timeoutSeconds = 30;
   }

   /**
    * Returns false for a stopped connection and true for a fresh message, and throws for a stale
    * one. TimedTask calls it again just before running.
    */
   final boolean validateMessage(final InboundMessage message)
      throws Exception
   {
      Connection2 connection;
      if(!(connection = message.getConnection()).isRunning())
         LOG.info(new StringBuilder("message ignored - connection no longer running: ").append(connection).toString());
      else
      {
         // The comparison is strict, so an age equal to the limit still passes. With a 5000 ms
         // limit and an age of 12500 ms, it throws "messages delayed: 12 secs", since the seconds
         // are truncated.
         if(message.getAgeMillis() > this.maxDelayMillis)
         {
            final String delayMessage = new StringBuilder("messages delayed: ").append(TimeUnit.SECONDS.convert(message.getAgeMillis(), TimeUnit.MILLISECONDS)).append(" secs").toString();
            throw new Exception(delayMessage);
         }
         else
            return true;
      }
      return false;
   }

   final void handleMessage(final InboundMessage message)
      throws Exception
   {
      Connection2 connection;
      if(this.validateMessage(message))
      {
         connection = message.getConnection();
         final byte[] bytes;
         // The raw bytes are kept so an unknown packet type can be logged in full.
         final Packet packet = PacketCodec.parse(bytes = message.getPayload());

         switch(packet.getType())
         {
            case INIT_SERVER:
               final InitServerPacket init = (InitServerPacket)packet;
               {
                  Connection2 conn = connection;
                  // attachSession returns the number of inits seen on this connection, which is
                  // logged.
                  final int num = conn.attachSession(init);

                  final ServiceId id = init.getServiceId();
                  LOG.info(new StringBuilder("id: ").append(conn.getId()).append(" / ").append("init received from (init count: ").append(num).append("): ").append(LogSanitizer.sanitizeString(id.getVersion())).append(" / ").append(id.getSenderAddress()).toString());
                  // Service type and name are compared case-insensitively and null-safe. Each
                  // check disconnects on its own and the later checks still run, so one bad init
                  // can call disconnect up to three times.
                  if(!Values.equalsIgnoreCaseNullSafe(this.config.getServiceName(), id.getServiceType()))
                  {
                     LOG.error(new StringBuilder("DISCONNECTING - not correct service type, please make sure valdilator config is correct - this (expected): ").append(this.config.getServiceName()).append(", valdilator service configured this as: ").append(LogSanitizer.sanitizeString(id.getServiceType())).toString());
                     conn.disconnect((Exception)null);
                  }
                  if(!Values.equalsIgnoreCaseNullSafe(this.serviceName, id.getServiceName()))
                  {
                     LOG.error(new StringBuilder("DISCONNECTING - not correct service name, please make sure valdilator config is correct - this (expected): ").append(LogSanitizer.sanitizeString(this.serviceName)).append(", valdilator service configured this as: ").append(LogSanitizer.sanitizeString(id.getServiceName())).toString());
                     conn.disconnect((Exception)null);
                  }
                  // Both the product version and the serializer compatibility must hold.
                  if(!ProductVersion.matchesVersion(ProductVersion.getImplementationVersion(), id.getVersion()) || !SerializerProvider.registry.isCompatibleWith(init.getServerInfo(), LOG))
                  {
                     LOG.error(new StringBuilder("id: ").append(conn.getId()).append(" / DISCONNECTING - not compatible with server, please make sure versions match - local: ").append(LogSanitizer.sanitizeString(ProductVersion.getImplementationVersion())).append(", remote: ").append(LogSanitizer.sanitizeString(id.getVersion())).toString());
                     conn.disconnect((Exception)null);
                  }
               }
               break;
            case SERVICE_MESSAGE:
               final ServiceMessagePacket serviceMessage = (ServiceMessagePacket)packet;
               Connection2 conn = connection;
               // service message
               try
               {
                  final Session session;
                  // The lookup key pairs the connection id with the session number, so the same
                  // number on two connections names two different sessions.
                  if((session = this.sessions.findById(conn.getId(), serviceMessage.getSessionId())) != null)
                  {
                     final byte[] msg;
                     // reassembleChunk returns null until the last chunk has arrived, so only
                     // complete messages reach onMessage.
                     if((msg = this.messageRouter.reassembleChunk(conn.getId(), serviceMessage)) != null)
                        this.service.getHandler().onMessage(session, msg);
                  }
                  else
                  {
                     LOG.warn(new StringBuilder("id: ").append(conn.getId()).append(" / received message for unknown session (asking vs to disconnect session): ").append(serviceMessage).toString());
                     // For an unknown session, the gateway is asked to drop that session number,
                     // with SHUTDOWN as the type.
                     this.service.sendDisconnect(conn, serviceMessage.getSessionId().intValue(), new DisconnectInfo("service: unknown session", DisconnectType.SHUTDOWN, null));
                  }
               }
               catch(Exception e)
               {
                  LOG.error(new StringBuilder("id: ").append(conn.getId()).append(" / error processing service message: ").append(serviceMessage).toString());
               }
               break;
            case SESSION_HANDSHAKE_CLIENT2:
               final SessionHandshakeConfirm handshake = (SessionHandshakeConfirm)packet;
               handlerExecutor.execute(new HandshakeTask(this, "handshake", message, handshake, connection, handshake));
               break;
            case SESSION_DISCONNECTED:
               final SessionDisconnected disconnected = (SessionDisconnected)packet;
               handlerExecutor.execute(new DisconnectTask2(this, "disconnect", message, disconnected, connection, disconnected));
               break;
            case SESSION_HEARTBEAT:
               final SessionHeartbeat2 heartbeat = (SessionHeartbeat2)packet;
               // Heartbeats are handled right away on the calling thread rather than queued, so
               // slow handshakes do not hold them up.
               connection.onHeartbeat(heartbeat);
               break;
            default:
               LOG.error(new StringBuilder("id: ").append(connection.getId()).append(" / ").append("unknown message: ").append(packet).append(" / ").append(Arrays.toString(bytes)).toString());
               break;
         }
      }
   }
}
