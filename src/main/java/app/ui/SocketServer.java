package app.ui;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import com.obvevex.ostp.configuration.Configuration2;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Accepts client sockets on its own thread and holds the live connections.
 */
public final class SocketServer
{
   /* Fields */
   // instance/object variables
   private volatile Thread serverThread;
   AtomicInteger connectionCounter;
   SessionManager2 service;
   List connections;
   SocketOptions connectionLimiter;
   int batchSize;
   InetSocketAddress bindAddress;
   MessageHandler messageHandler;
   Provider sessionProvider;
   volatile ServerSocket serverSocket;
   TimeUnit timeUnit;
   int maxPendingMessages;
   int heartbeatInterval;
   int heartbeatTimeout;
   List allowedIps;

   static final Logger LOG;
   static
   {
      LOG = LoggerFactory.getLogger(SocketServer.class);
   }

   /* Constructors */
   /**
    * Settings of the gateway connections, from the service's configuration: the socket options
    * (see {@link SocketOptions}), AllowIPs (the gateway addresses let in; all when empty),
    * SocketMessageWriteQueueSize (messages queued per connection, default 10000),
    * SocketWriteBatchSize (messages written per flush, default 100), HeartbeatIntervalSeconds
    * (a heartbeat goes out after this long without traffic, default 10) and
    * HeartbeatTimeoutSeconds (the connection is dropped after this long without a heartbeat from
    * the gateway, default 60).
    */
   SocketServer(final SessionManager2 service, final MessageHandler messageHandler, final Provider sessionProvider,
         final Configuration2 config, final InetSocketAddress bindAddress)
   {
      this.service = service;
      this.messageHandler = messageHandler;
      this.sessionProvider = sessionProvider;
      this.bindAddress = bindAddress;
      this.connectionCounter = new AtomicInteger(1);
      this.connections = new CopyOnWriteArrayList();
      this.connectionLimiter = new SocketOptions(config);
      this.allowedIps = Arrays.asList(config.getValueOrDefault(String[].class, "AllowIPs", new String[0]));
      this.maxPendingMessages = config.getValueOrDefault(Integer.class, "SocketMessageWriteQueueSize", 10000);
      this.batchSize = config.getValueOrDefault(Integer.class, "SocketWriteBatchSize", 100);
      this.heartbeatInterval = config.getValueOrDefault(Integer.class, "HeartbeatIntervalSeconds", 10);
      this.heartbeatTimeout = config.getValueOrDefault(Integer.class, "HeartbeatTimeoutSeconds", 60);
      this.timeUnit = TimeUnit.SECONDS;
   }

   public final void start()
   {
      this.serverThread = new Thread(new AcceptLoop(this), "server-socket");
      this.serverThread.start();
   }

   public final List getConnections()
   {
      return this.connections;
   }

   public final void removeConnection(Connection2 connection)
   {
      this.connections.remove(connection);
   }

   /**
    * The socket is closed first, which unblocks accept. The loop thread is then interrupted, and
    * every connection is disconnected.
    */
   public final void shutdown()
   {
      LOG.info("shutdown called");
      LineFileReader.closeQuietly(serverSocket);
      Connection2.interruptQuietly(this.serverThread);
      this.serverThread = null;
      for(final Connection2 conn : (List<Connection2>)this.connections)
         conn.disconnect((Exception)null);
   }
}
