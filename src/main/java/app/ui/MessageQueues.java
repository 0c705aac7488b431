/*
 * Wraps blocking queues with logging. enqueue retries a one-second timed offer until the queue has
 * room, warning with the caller's location, the queue size and the message after each failed try.
 * The clear methods log the caller, an optional reason and the size at info level, then empty the
 * queue.
 */
package app.ui;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MessageQueues {
    private static final Logger logger;

    private MessageQueues() {
        super();
    }

    public static void enqueue(final BlockingQueue queue, final Object message) throws InterruptedException {
        // A full queue produces one warning per second until space frees or the thread is
        // interrupted, which ends the wait with InterruptedException.
        while (!queue.offer(message, 1L, TimeUnit.SECONDS)) {
            MessageQueues.logger.warn("[{}] waiting to queue message with size: {}: {}", LogSanitizer.sanitizeString(StackTraces.getCallerLocation((Class<?>)MessageQueues.class)), LogSanitizer.sanitizeObject(queue.size()), Values.toDisplayString(message));
        }
    }

    public static void clearQueue(final BlockingQueue queue) {
        clearQueueWithReason(queue, null, true);
    }

    public static void clearQueue(final BlockingQueue queue, final String reason) {
        clearQueueWithReason(queue, reason, true);
    }

    private static void clearQueueWithReason(final BlockingQueue queue, final String reason, final boolean infoLog) {
        // A null or blank reason adds nothing; "send" inserts "send " before "with size".
        MessageQueues.logger.info("[{}] clearing queue ({}) {}with size: {}", StackTraces.getCallerLocation((Class<?>)MessageQueues.class), (Object)Boolean.valueOf(true), Values.isNotBlank(reason) ? (reason + " ") : "", queue.size());
        queue.clear();
    }

    static {
        logger = LoggerFactory.getLogger((Class)MessageQueues.class);
    }
}
