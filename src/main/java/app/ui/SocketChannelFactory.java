package app.ui;

import java.net.InetSocketAddress;

import com.obvevex.ostp.configuration.Configuration2;

/**
 * Takes the socket address from the transport's uri, and accepts only the SOCKET_SECURE type.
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
   public final InetSocketAddress getAddress(Configuration2 config) {
      return new InetSocketAddress(this.transport.uri.getHost(), this.transport.uri.getPort());
   }

   @Override
   protected final TransportType3 socketType(Configuration2 config) {
      switch(this.type) {
      case SOCKET_SECURE:
         return TransportType3.SSL;
      default:
         // Every other transport type is rejected when it is used.
         throw new IllegalArgumentException("unknown type: " + this.type);
      }
   }
}
