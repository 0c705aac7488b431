/*
 * Netty future listener that closes its BufferingTransport once the write it is attached to
 * completes, whether that write succeeded or failed.
 */
package app.ui;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

final class BufferedWriteListener implements ChannelFutureListener {

   private BufferingTransport transport;

   BufferedWriteListener(BufferingTransport transport) {
      this.transport = transport;
   }

   @Override
   public final void operationComplete(ChannelFuture future) {
      this.transport.close();
   }
}
