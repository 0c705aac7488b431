/*
 * Runs an AbstractConnection over an SSL socket session from AppUtils.createSession.
 * SocketChannelFactory supplies the address and socket type, and SocketFrameReader cuts incoming
 * bytes into frames with the transport's encoder. SocketListener forwards status changes and
 * messages to the transport listener. connectTransport opens the session, cleanup stops it, and
 * doSend works only between the two.
 */
package app.ui;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import com.obvevex.ostp.configuration.Configuration2;

public final class SecureSocketTransport extends AbstractConnection {
   private final AtomicInteger sendCount = new AtomicInteger();
   private final MessageReader frameReader = new SocketFrameReader(this);
   private final SocketConfig socketFactory;
   private volatile Connection4 socket;
   private final SocketListener2 socketListener;

   public SecureSocketTransport(Configuration2 config, SessionConfig sessionConfig, TransportType type, TransportListener listener) {
      super(config, sessionConfig, type, listener);
      this.socketFactory = new SocketChannelFactory(this, sessionConfig.getHostName(), config, type);
      this.socketListener = new SocketListener(this);
   }

   @Override
   public final TransportType[] getSupportedTypes() {
      return new TransportType[]{TransportType.SOCKET_SECURE};
   }

   @Override
   protected final void loadInitData() throws ConfigurationException, IOException {
      super.loadInitData();
   }

   @Override
   protected final void connectTransport() throws ConfigurationException {
      this.socket = AppUtils.createSession(this.frameReader, this.socketFactory, false, false);
      // The listener is attached before connect, so it is in place as soon as the session starts.
      this.socket.setListener(this.socketListener);
      this.socket.connect();
   }

   @Override
   protected final void cleanup() {
      Connection4 socket;
      if((socket = this.socket) != null) {
         // Stopped and cleared so that a later connectTransport builds a new session; doSend in
         // between fails on the null socket.
         socket.stop();
         this.socket = null;
      }

   }

   @Override
   protected final int doSend(byte[] message) throws InterruptedException {
      // Counted before sending, so a send that throws is still counted; the value returned is this
      // send's number, starting at 1.
      int count = this.sendCount.incrementAndGet();
      this.socket.send(message, true);
      return count;
   }

   /**
    * Nothing to do here; the session is stopped in cleanup.
    */
   @Override
   protected final void stopTransport() {
   }
}
