/*
 * Outbound transport that holds outgoing buffers until a channel is bound, then sends each one as
 * an HTTP content chunk flushed straight to that channel. Before bind, write queues buffers in the
 * pending list; bind stores the channel and writes the queued buffers in arrival order, so callers
 * can write before the connection exists. Methods touching the channel or pending list synchronize
 * on the instance, so a concurrent write cannot slip in between the flush and the clear.
 */
package app.ui;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.handler.codec.http.DefaultHttpContent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BufferingTransport implements Outbound {

   private final List pending = new ArrayList();
   private volatile Channel channel;

   /**
    * Expects a non-null channel: each pending buffer then goes straight to writeChunk, and the
    * list is cleared only after all of them have been written.
    */
   public final synchronized void bind(Channel channel) {
      this.channel = channel;
      Iterator<ByteBuf> it = this.pending.iterator();
      while (it.hasNext()) {
         ByteBuf buffer = it.next();
         this.bufferOrWrite(buffer);
      }
      this.pending.clear();
   }

   public final synchronized Channel getChannel() {
      return this.channel;
   }

   private synchronized void bufferOrWrite(ByteBuf buffer) {
      if (this.channel == null) {
         this.pending.add(buffer);
      } else {
         writeChunk(buffer);
      }
   }

   private ChannelFuture writeChunk(ByteBuf buffer) {
      if (this.channel == null) {
         return null;
      }
      DefaultHttpContent chunk = new DefaultHttpContent(buffer);
      ChannelFuture future = this.channel.writeAndFlush(chunk);
      return future;
   }

   @Override
   public final synchronized boolean isActive() {
      // Reports true while unbound, so callers keep writing into the pending list instead of
      // treating the transport as dead.
      return this.channel == null ? true : this.channel.isActive();
   }

   @Override
   public final synchronized void close() {
      if (this.channel != null) {
         ChannelUtils.closeChannel(this.channel, "close requested");
      }
   }

   /**
    * The close listener is attached only when a write was actually issued; with no channel bound,
    * writeChunk returns null and nothing is closed.
    */
   private synchronized void writeThenClose(ByteBuf buffer) {
      ChannelFuture future = this.writeChunk(buffer);
      if (future != null) {
         future.addListener(new BufferedWriteListener(this));
      }
   }

   @Override
   public final void writeAndClose(Object message) {
      this.writeThenClose((ByteBuf)message);
   }

   @Override
   public final void write(Object message) {
      this.bufferOrWrite((ByteBuf) message);
   }
}
