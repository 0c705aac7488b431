/*
 * Feeds price messages to a PriceReceiverAdapter on one thread named price-processor, whose loop
 * is PriceProcessorTask. The queue is static, so enqueue and every instance share it; start
 * launches the thread, and stop clears running and interrupts it.
 */
package app.ui;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PriceProcessor implements Lifecycle {
    
   static final Logger logger = LoggerFactory.getLogger(PriceProcessor.class);

    
   volatile boolean running = true;

   private final Thread thread;
   final PriceReceiverAdapter handler;

   static final BlockingQueue queue = new ArrayBlockingQueue(1000);   

   public PriceProcessor(PriceReceiverAdapter handler) {
      AppUtils.requireNonNull(handler);
      this.handler = handler;            
      PriceProcessorTask task = new PriceProcessorTask(this);
      this.thread = new Thread(task, "price-processor");
   }

   public final void start() {
      thread.start();
   }

   public static void enqueue(Object message) {
      try {
         // While the queue holds 1000 messages, each failed one-second offer logs a warning and
         // retries; an interrupt ends the wait, is logged, and the message is dropped.
         while(!queue.offer(message, 1L, TimeUnit.SECONDS)) {
            logger.warn("waiting to queue message: " + message);
         }
      } catch (InterruptedException e) {
         logger.error(e.getMessage(), e);
      }
   }

   @Override
   public final void stop() {
      logger.info("shutdown called");
      running = false;
      thread.interrupt();
   }
}
