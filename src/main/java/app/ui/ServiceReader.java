/*
 * Reads one framed message from a service's input stream by delegating to the owning Service2's
 * codec.
 */
package app.ui;

import java.io.EOFException;
import java.io.InputStream;

final class ServiceReader implements MessageReader {

   private Service2 service;

   ServiceReader(Service2 service) {
      this.service = service;
   }

   @Override
   public final byte[] readMessage(InputStream stream) throws EOFException {
      byte[] buffer = this.service.codec.readFrame(stream);
      return buffer;
   }
}
