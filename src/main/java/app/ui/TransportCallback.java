/*
 * Fiber-side subscriber of BaseTransport. Each published message only triggers a drain of the
 * transport's queue, so one callback may send several queued messages and a later callback may
 * find the queue already empty.
 */
package app.ui;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.jetlang.core.Callback;

final class TransportCallback implements Callback
{
  private BaseTransport owner;

  TransportCallback(BaseTransport baseTransport)
  {
    owner = baseTransport;
  }

  public final void onMessage(byte message[])
  {
    try
    {
      // Returning early is normal when an earlier callback has already sent the messages. While
      // the endpoint is inactive, messages stay queued until a later callback runs.
      if(owner.queue.isEmpty() || !owner.endpoint.isActive())
        return;
      // A bulkSize of zero sends each message as its own buffer, until the queue is empty.
      if(owner.bulkSize <= 0)
      {
        byte bytes[];
        while((bytes = (byte[])owner.queue.poll()) != null)
          owner.sendBuffer(Unpooled.wrappedBuffer(bytes));
      } else
      {
        // Takes at most bulkSize messages. With bulkSize 10 and 3 queued, a new 3-slot array is
        // used; with 10 or more queued, the shared buffers array is used and the rest wait for
        // later callbacks.
        owner.queue.drainTo(owner.pending, owner.bulkSize);
        byte array[][] = owner.pending.size() != owner.buffers.length ? new byte[owner.pending.size()][] : owner.buffers;
        owner.pending.toArray(array);
        // The wrapped buffer takes its references from the array when it is created, so reusing
        // the array on the next batch does not change this one.
        ByteBuf buffer = Unpooled.wrappedBuffer(array);
        owner.pending.clear();
        owner.sendBuffer(buffer);
      }
    }
    catch(Exception ex)
    {
      // Any failure during a send closes the session with an error-processing disconnect.
      BaseTransport.log.error(ex.getMessage(), ex);
      String reason = (new StringBuilder()).append("send message error: ").append(ex.getMessage()).toString();
      DisconnectInfo disconnect = new DisconnectInfo("send message error", DisconnectType.ERROR_PROCESSING_MESSAGE, null);
      owner.handler.close(LogLevel.ERROR, reason, true, disconnect);
    }
  }

  @Override
  public final void onMessage(Object msg)
  {
    // The channel carries byte arrays, so the generic callback casts and delegates.
    onMessage((byte[])msg);
  }
}
