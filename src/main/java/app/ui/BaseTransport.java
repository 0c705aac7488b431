/*
 * Base class for a per-session outbound transport that queues byte messages and writes them to an
 * endpoint on a jetlang fiber. send puts each message into a bounded queue and publishes it on an
 * in-memory channel. The subscribed TransportCallback then drains the queue on the fiber and
 * passes the bytes to the subclass's sendBuffer. Queue size, batch size and fiber kind come from
 * the ServerTransport configuration. closeWith stops the fiber and the subscription, then lets the
 * subclass close the endpoint, optionally writing a final message first.
 */
package app.ui;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.jetlang.channels.MemoryChannel;
import org.jetlang.core.Disposable;
import org.jetlang.fibers.Fiber;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class BaseTransport implements MessageChannel
{
  static Logger log = LoggerFactory.getLogger(BaseTransport.class);

  static
  {
    log.isDebugEnabled();
  }

  final Outbound endpoint;
  private final MemoryChannel publishChannel;
  private final Fiber fiber;
  private final Disposable subscription;
  volatile SessionHandle handler;
  /**
   * Bounded at UserMessageQueueSize, which is at least 100 and defaults to 10000; send closes the
   * session when an offer to it fails.
   */
  final BlockingQueue queue;
  /**
   * Scratch list that TransportCallback drains queued messages into; it is cleared after each
   * batch.
   */
  final List pending;
  /**
   * Reused as the batch array only when a drain fills all bulkSize slots; smaller drains get a new
   * array of the exact size.
   */
  final byte[][] buffers;
  final int bulkSize;

  protected BaseTransport(Outbound target)
  {
    publishChannel = new MemoryChannel();
    AppUtils.requireNonNull(target);
    endpoint = target;
    Configuration2 cfg = ConfigManager.getInstance().getConfiguration("ServerTransport");
    // Zero makes TransportCallback send each message as its own buffer; any positive value caps
    // how many messages are combined into one buffer.
    bulkSize = cfg.getValue(Integer.class, new InequalityValidator(Inequality.GREATER_OR_EQUALS, Integer.valueOf(0)), "MessageSendBulkSize", Integer.valueOf(10)).intValue();
    int queueSize = cfg.getValue(Integer.class, new InequalityValidator(Inequality.GREATER_OR_EQUALS, Integer.valueOf(100)), "UserMessageQueueSize", Integer.valueOf(10000)).intValue();
    boolean usePooledFiber = cfg.getValue(Boolean.class, "UsePooledFiber", Boolean.valueOf(true)).booleanValue();
    queue = new ArrayBlockingQueue(queueSize);
    pending = new ArrayList(bulkSize);
    buffers = new byte[bulkSize][];
    if(usePooledFiber)
      fiber = FiberPools.newPoolFiber();
    else
      fiber = FiberPools.newThreadFiber();
    // The callback runs on the fiber, so every queue drain and sendBuffer call happens on that
    // single fiber.
    TransportCallback cb = new TransportCallback(this);
    subscription = publishChannel.subscribe(fiber, cb);
  }

  @Override
  public void setHandler(SessionHandle handler)
  {
    // The handler may be set only once; a second call fails the check.
    AppUtils.requireTrue(this.handler == null);
    this.handler = handler;
  }

  @Override
  public Outbound getEndpoint()
  {
    return endpoint;
  }

  @Override
  public void close()
  {
    closeWith(null);
  }

  @Override
  public void closeWith(byte msg[])
  {
    // The fiber and subscription are disposed before the endpoint is closed, so no queued batch is
    // written after the close or final message.
    fiber.dispose();
    subscription.dispose();
    ByteBuf buffer = msg != null ? Unpooled.wrappedBuffer(msg) : null;
    try
    {
      closeBuffer(buffer);
    }
    catch(Exception ex)
    {
      log.error((new StringBuilder()).append("error on close: ").append(ex.getMessage()).toString(), ex);
    }
  }

  protected abstract void closeBuffer(ByteBuf buffer);

  @Override
  public boolean isConnected()
  {
    return getEndpoint().isActive();
  }

  @Override
  public void send(byte msg[])
  {
    // The published message only wakes the fiber; TransportCallback sends from the queue, not from
    // the published value.
    if(!queue.offer(msg))
    {
      // queue overflow: drop everything queued and close the session
      int atSize = queue.size();
      queue.clear();
      // This path needs the handler to be set, because it reads the username from it and then
      // closes through it.
      String reason = (new StringBuilder()).append("user queue full [").append(atSize).append("]: ").append(handler.getHandshakeInfo().getUsername()).toString();
      DisconnectInfo disconnect = new DisconnectInfo("user queue full", DisconnectType.OTHER, null);
      handler.close(LogLevel.ERROR, reason, true, disconnect);
      return;
    }
    publishChannel.publish(msg);
  }

  protected abstract void sendBuffer(ByteBuf buffer);
}
