/*
 * Runs on the server thread that SocketServer starts. It opens and binds a server socket on the
 * server's bind address, then accepts clients for as long as the service reports connected. Each
 * accepted socket gets the next id from the shared counter and is checked against the allow list.
 * It then gets its socket options and is wrapped in a Connection2, which is added to the server's
 * connection list and started. If one client fails, only that socket is closed and the loop goes
 * on. A bind failure ends the process with exit code -1, and any other exception ends the loop
 * after logging.
 */
package app.ui;

import com.obvevex.ostp.clientserver.ProcessExit;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ServerSocketFactory;

final class AcceptLoop implements Runnable
{
   /* Fields */
   // instance/object variables
   private SocketServer server;

   /* Constructors */
   AcceptLoop(final SocketServer socketServer)
   {
      this.server = socketServer;
   }

   /* Methods */
   @Override
   public final void run()
   {
      try
      {
         final ServerSocketFactory serverSocketFactory;
         this.server.serverSocket = (serverSocketFactory = ServerSocketFactory.getDefault()).createServerSocket();
         // The Java socket API reads these as relative weights: connection time 0, latency 2,
         // bandwidth 1, so low latency is ranked highest.
         this.server.serverSocket.setPerformancePreferences(0, 2, 1);
         // Socket options like this one must be set before bind to take effect.
         this.server.serverSocket.setReuseAddress(false);
         this.server.serverSocket.bind(this.server.bindAddress);
         // accept client connections while the service is running
         while(this.server.service.isConnected())
         {
            SocketServer.LOG.info(new StringBuilder("listening for client connection on: ").append(LogSanitizer.sanitizeAddress(this.server.bindAddress)).toString());

            final Socket clientSocket;
            final InetSocketAddress remoteSocketAddress;
            // accept blocks until a client arrives, and the loop condition is only checked again
            // after that. Closing the socket in SocketServer.shutdown is what wakes this call; it
            // then throws into the generic catch below.
            final String hostAddress = (remoteSocketAddress = (InetSocketAddress)(clientSocket = this.server.serverSocket.accept()).getRemoteSocketAddress()).getAddress().getHostAddress();
            // The counter starts at 1, so the first client gets id 1, the next 2. An id is used up
            // even when the client is rejected just below.
            final int connectionId = this.server.connectionCounter.getAndIncrement();

            SocketServer.LOG.info(new StringBuilder("id: ").append(connectionId).append(" / ").append("client connected - ").append(remoteSocketAddress).append(" => ").append(clientSocket.getLocalSocketAddress()).toString());
            if(Values.isNotEmpty(this.server.allowedIps) && !this.server.allowedIps.contains(hostAddress))
            {
               SocketServer.LOG.warn(new StringBuilder("id: ").append(connectionId).append(" / ").append("client trying to connect from forbidden IP address: ").append(hostAddress).append(" - allowed IPs: ").append(this.server.allowedIps).toString());
               clientSocket.close();
               continue;
            }

            final Connection2 connection2;
            try
            {
               this.server.connectionLimiter.configure(clientSocket);
               connection2 = new Connection2(connectionId, clientSocket, this.server.service, this.server, this.server.messageHandler, this.server.sessionProvider, this.server.maxPendingMessages, this.server.batchSize, this.server.heartbeatInterval, this.server.heartbeatTimeout, this.server.timeUnit);
            }
            catch(Exception connectionException)
            {
               SocketServer.LOG.error(new StringBuilder("id: ").append(connectionId).append(" / ").append("client connection setup failed: ").append(connectionException.getMessage()).toString(), connectionException);
               // Closing can fail too; that failure is only logged, so the loop still goes on to
               // the next client.
               try
               {
                  clientSocket.close();
               }
               catch(Exception closeException)
               {
                  SocketServer.LOG.warn(new StringBuilder("id: ").append(connectionId).append(" / ").append("closing client socket failed: ").append(closeException.getMessage()).toString());
               }
               continue;
            }
            // The connection is listed before its threads start, so shutdown's walk over the list
            // reaches it.
            this.server.connections.add(connection2);
            connection2.start();
         }
      }
      catch(BindException e)
      {
         SocketServer.LOG.error(e.getMessage(), e);
         // The process is ended because without a bound socket there is nothing to accept.
         ProcessExit.exit(-1);
      }
      catch(Exception e)
      {
         // This also catches the exception accept throws once shutdown closes the socket; the
         // thread then ends without stopping the process.
         SocketServer.LOG.error(e.getMessage(), e);
      }
   }
}
