/*
 * Reads one frame from the socket stream with the transport's encoder, returning null when the
 * encoder does.
 */
package app.ui;

import java.io.EOFException;
import java.io.InputStream;

final class SocketFrameReader implements MessageReader {
   private SecureSocketTransport transport;

   SocketFrameReader(SecureSocketTransport transport) {
      this.transport = transport;
   }

   @Override
   public final byte[] readMessage(InputStream in) throws EOFException {
      byte[] bytes;
      return (bytes = this.transport.encoder.readFrame(in)) == null?null:bytes;
   }
}
