/*
 * Long-poll outbound transport: outgoing buffers wait in a bounded queue until the client polls,
 * and the poll is answered at once with up to MaxMessages buffers or, when the queue is empty,
 * held open by a PollTimeout. A held poll is answered by whichever comes first: a later write,
 * which runs it on the shared pool, or the scheduled timeout, which sends an empty response. A
 * PollTimeout's cancelled flag makes later runs of the same poll return without writing, so each
 * request gets one response. Liveness depends on the client having polled recently.
 */
package app.ui;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.LastHttpContent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PollQueue implements Outbound {
   
   /**
    * Capacity 10000; a write beyond that fails with an exception rather than blocking the caller.
    */
   private final BlockingQueue queue = new ArrayBlockingQueue(10000);
   private volatile boolean open = true;
   private volatile long lastPollTime = System.currentTimeMillis();

   /**
    * The poll currently waiting for data; non-null only between an empty-queue poll and the drain
    * that answers it.
    */
   private PollTimeout pendingPoll;

   @SneakyThrows
   private synchronized void enqueue(ByteBuf buffer) {
      if (!this.queue.offer(buffer)) {
         throw new Exception("offer failed - queue full");
      }

      // Each write while a poll waits submits it again; e.g. three quick writes submit it three
      // times, the first run drains all three buffers and cancels it, and the other two runs
      // return at once.
      if (this.pendingPoll != null) {
         pollExecutor.execute(this.pendingPoll);
      }
   }

   @SneakyThrows
   public final synchronized void poll(ChannelHandlerContext context, HttpResponse response) {
      // A client may have only one outstanding poll; a second request before the first is answered
      // throws.
      if (this.pendingPoll != null) {
         throw new Exception("poll requested before timeout: " + this.pendingPoll.getId());
      }

      this.lastPollTime = System.currentTimeMillis();
      if (this.queue.isEmpty()) {
         this.pendingPoll = new PollTimeout(this, context, response);
         // With the default TimeoutSeconds of 20, an idle poll is answered with an empty response
         // about 20 seconds later unless a write arrives first.
         pollExecutor.schedule(this.pendingPoll, (long)timeoutSeconds, TimeUnit.SECONDS);
      } else {
         this.drain(context, response, null);
      }
      this.lastPollTime = System.currentTimeMillis();
   }

   final synchronized void drain(ChannelHandlerContext context, HttpResponse response, PollTimeout poll) throws Exception {
      this.lastPollTime = System.currentTimeMillis();
      // A timeout or write-triggered run of a poll that has already been answered must not send a
      // second response.
      if (poll != null && poll.isCancelled()) {
         return;
      }

      // Cancelling and clearing the waiting poll before writing marks it answered, so its
      // scheduled timeout later does nothing.
      if (this.pendingPoll != null) {
         if (this.pendingPoll.isCancelled()) {
            return;
         }
         this.pendingPoll.cancel();
         this.pendingPoll = null;
      }

      List messages;
      if (this.queue.isEmpty()) {
         messages = null;
         // An empty queue is allowed only for a timed-out poll, which answers with a zero-length
         // body; a direct poll reaching here with no data throws.
         if (poll == null) {
            throw new Exception("cannot poll on empty queue");
         }
      } else {
         // At most maxMessages buffers go into one response; e.g. 250 queued with the default 100
         // sends 100 now and leaves 150 for the next poll.
         int n = Math.min(this.queue.size(), maxMessages);
         messages = new ArrayList(n);
         this.queue.drainTo(messages, maxMessages);
      }

      int messageSize = 0;
      if (messages != null) {
         Iterator<?> it = messages.iterator();
         while (it.hasNext()) {
            ByteBuf buffer = (ByteBuf)it.next();
            messageSize += buffer.readableBytes();
         }
      }

      if (debugEnabled) {
         log.debug("sending response: " + messageSize + " | " + messages + " | " + response);   
      }

      // Content length is the sum of readable bytes, computed before any write because the header
      // goes out ahead of the bodies.
      HttpHeaders.setContentLength(response, messageSize);
      context.write(response);

      if (messages != null) {
         List<ByteBuf> castMessages = messages;
         Iterator<ByteBuf> it = castMessages.iterator();
         while (it.hasNext()) {
            ByteBuf buffer = it.next();
            context.write(buffer);
         }         
      }

      // Only this final write flushes, so the headers and all buffers reach the socket together.
      context.writeAndFlush(LastHttpContent.EMPTY_LAST_CONTENT);
      this.lastPollTime = System.currentTimeMillis();
   }

   @Override
   public final boolean isActive() {
      // Active only while not closed and while the last poll activity lies within the session
      // timeout, so a client that stops polling counts as gone.
      return this.open && SessionManager.isWithinTimeout(this.lastPollTime);
   }

   @Override
   public final synchronized void close() {
      this.open = false;
      PollTimeout poll = this.pendingPoll;
      // Running the waiting poll answers it immediately, with whatever is queued or an empty body,
      // instead of leaving the client to wait for the timeout.
      if (poll != null) {
         poll.run();
      }
   }

   /**
    * Releases every buffer still queued so only the final message is delivered, then queues it and
    * closes, which hands it to any waiting poll; with no waiting poll it stays queued for the next
    * one.
    */
   private synchronized void enqueueAndClose(ByteBuf buffer) {
      this.open = false;
      Object queued;
      while ((queued = this.queue.poll()) != null) {
         ((ByteBuf)queued).release();
      }
      this.enqueue(buffer);
      this.close();
   }

   @Override
   public final void writeAndClose(Object message) {
      this.enqueueAndClose((ByteBuf)message);
   }

   @Override
   public final void write(Object message) {
      this.enqueue((ByteBuf)message);
   }

	private static final Logger log = LoggerFactory.getLogger(PollQueue.class);
	private static final boolean debugEnabled = log.isDebugEnabled();
	private static final int maxMessages;
	private static final int timeoutSeconds;
	private static final ScheduledExecutorService pollExecutor;

	static {
		try {
			Configuration2 config = ConfigManager.getInstance().getSection("Poll");
			maxMessages = config.getValue(Integer.class, "MaxMessages", 100);
			timeoutSeconds = config.getValue(Integer.class, "TimeoutSeconds", 20);
			pollExecutor = ThreadPools.createScheduledPool("Poll", 45, 50, 5);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new ExceptionInInitializerError(e);
		}
	}
}
