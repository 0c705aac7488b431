package app.ui;

import java.net.InetSocketAddress;

import com.obvevex.ostp.configuration.Configuration2;

/**
 * Takes the socket address from the transport's uri; the socket is always SSL.
 */
final class SocketChannelFactory extends SocketConfig {
   private TransportType type;
   private SecureSocketTransport transport;

   SocketChannelFactory(SecureSocketTransport transport, String hostName, Configuration2 config, TransportType type) {
      super(hostName, config);
      this.type = type;
      this.transport = transport;
   }

   @Override
   public final InetSocketAddress loadSocketAddress(Configuration2 config) {
      return new InetSocketAddress(this.transport.uri.getHost(), this.transport.uri.getPort());
   }

   /**
    * Called from SocketConfig's constructor, before type is set; the transport takes only
    * SOCKET_SECURE (SecureSocketTransport.getSupportedTypes), which is SSL.
    */
   @Override
   protected final TransportType3 loadSocketType(Configuration2 config) {
      return TransportType3.SSL;
   }
}
