/*
 * Netty future listener that closes its ChannelTransport once the attached write completes,
 * whether that write succeeded or failed.
 */
package app.ui;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

final class ChannelCloseListener implements ChannelFutureListener {

   private ChannelTransport transport;

   ChannelCloseListener(ChannelTransport transport) {
      this.transport = transport;
   }

   @Override
   public final void operationComplete(ChannelFuture future) {
      this.transport.close();
   }
}
