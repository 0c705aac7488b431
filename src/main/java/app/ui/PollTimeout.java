/*
 * Runnable for one held-open poll: when run, by the scheduled timeout or by a write, it answers
 * its stored request through PollQueue.drain unless it has been cancelled. Each instance takes a
 * unique increasing id from a shared counter, which appears in log and error messages.
 */
package app.ui;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpResponse;

import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class PollTimeout implements Runnable {

   private static final Logger log = LoggerFactory.getLogger(PollTimeout.class);
   private static final boolean debugEnabled = log.isDebugEnabled();
   private static final AtomicLong counter = new AtomicLong();
   private final long id;
   private final PollQueue service;
   private final ChannelHandlerContext context;
   private final HttpResponse response;
   /**
    * Volatile because it is set under the queue's lock but read by pool threads in run before they
    * take that lock.
    */
   private volatile boolean cancelled = false;

   public PollTimeout(PollQueue service, ChannelHandlerContext context, HttpResponse response) {
      AppUtils.requireNonNull((Object)service);
      AppUtils.requireNonNull((Object)context);
      AppUtils.requireNonNull((Object)context.channel());
      AppUtils.requireNonNull((Object)response);
      this.service = service;
      this.context = context;
      context.channel();
      this.response = response;
      this.id = counter.incrementAndGet();
      if (debugEnabled) {
         log.debug("created poll timeout: {}", Long.valueOf(this.id));
      }
   }

   @Override
   public final void run() {
      // Exceptions are logged here rather than thrown, so a failed drain is recorded in the log
      // instead of ending up in the executor.
      try {
         if (!this.cancelled) {
            this.service.drain(this.context, this.response, this);
         }
      } catch (Exception ex) {
         log.error(ex.getMessage(), ex);
      }
   }

   public final long getId() {
      return this.id;
   }

   public final boolean isCancelled() {
      return this.cancelled;
   }

   public final void cancel() {
      this.cancelled = true;
   }
}
