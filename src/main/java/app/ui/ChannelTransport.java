/*
 * Outbound that writes each message directly to one fixed Netty channel and flushes it at once,
 * with no buffering. writeAndClose closes the channel only from a listener on the write future, so
 * the message is handed to the channel before the close.
 */
package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

/**
 * Outbound writing straight to a channel.
 */
public final class ChannelTransport implements Outbound {

   private final Channel channel;

   public ChannelTransport(Channel channel) {
      // A null channel is rejected here, so every later method can use the field without checking.
      AppUtils.requireNonNull((Object)channel);
      this.channel = channel;
   }

   @Override
   public final void write(Object message) {
      this.channel.writeAndFlush(message);
   }

   @Override
   public final boolean isActive() {
      return this.channel.isActive();
   }

   @Override
   public final void close() {
      ChannelUtils.closeChannel(this.channel, "close requested");
   }

   @Override
   public final void writeAndClose(Object message) {
      ChannelFuture future = this.channel.writeAndFlush(message);
      future.addListener(new ChannelCloseListener(this));
   }

}
