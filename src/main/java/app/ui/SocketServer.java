package app.ui;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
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
   int heartbeatTimeout;
   InetSocketAddress bindAddress;
   MessageHandler messageHandler;
   Provider sessionProvider;
   volatile ServerSocket serverSocket;
   TimeUnit timeUnit;
   int maxPendingMessages;
   int sendTimeout;
   int readTimeout;
   List allowedIps;

   static final Logger LOG;
   static
   {
      LOG = LoggerFactory.getLogger(SocketServer.class);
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
