/*
 * Consumer thread that takes frames from a read queue and passes each one to a SocketListener2 in
 * arrival order. The listener must be set before start, and start refuses to run twice. run then
 * loops until shutdown clears running and interrupts the blocking take. Exceptions thrown by the
 * listener are logged, and the loop moves on to the next frame.
 */
package app.ui;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FrameDispatcher extends Thread implements Lifecycle {

    private final BlockingQueue<byte[]> readQueue;
    private volatile SocketListener2 listener;
    private volatile boolean running;

    private final String name;

    /**
     * Written only by the dispatch thread; toString reports it.
     */
    private int messagesProcessed;

    public FrameDispatcher(final String name, final BlockingQueue<byte[]> readQueue) {
        super(FrameDispatcher.class.getSimpleName() + '-' + name);

        running = false;

        AppUtils.requireVisibleText(name);
        AppUtils.requireNonNull((Object) readQueue);

        this.name = name;
        this.readQueue = readQueue;
    }

    /**
     * The listener can only be replaced before the thread is started.
     */
    public final synchronized void setListener(final SocketListener2 listener) {
        if (running) {
            throw new IllegalStateException("already running");
        }

        AppUtils.requireNonNull(listener);

        this.listener = listener;
    }

    @Override
    public synchronized void start() {
        if (running) {
            throw new IllegalStateException("already running");
        }

        if (listener == null) {
            throw new IllegalStateException("socket listener null");
        }

        // Set before super.start, so from this point setListener and a second start are refused.
        running = true;
        super.start();
    }

    @Override
    public void run() {
        if (Thread.currentThread() != this) {
            throw new UnsupportedOperationException("this method is not for you!");
        }

        // Read once, so every frame in this run goes to the same listener.
        final SocketListener2 theListener = listener;

        while (running) {
            try {
                byte[] message = readQueue.take();

                theListener.onMessage(message);
                messagesProcessed++;

                if (TRACE_ENABLED) {
                    LOG.trace("received frame (" + message.length + "): " + Arrays.toString(message));
                }
            } catch (final InterruptedException e) {
                // Clears any pending interrupt so the next take blocks normally if the loop keeps
                // going.
                Thread.interrupted();

                // If still running, the interrupt was unexpected: it is logged as an error and the
                // loop continues. Otherwise shutdown caused it and the loop ends.
                if (running) {
                    LOG.error(e.getMessage(), e);
                } else {
                    LOG.info("Shutdown called");
                }
            } catch (final Exception e) {
                // When the listener call fails, the error is logged and the frame is not counted,
                // because the increment comes after onMessage.
                LOG.error(e.getMessage(), e);
            }
        }
    }

    public final synchronized void shutdown() {
        // Does nothing if the thread was never started.
        if (!running) {
            return;
        }

        // Cleared before the interrupt so the woken thread sees the shutdown and exits.
        running = false;

        interrupt();
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();

        builder.append("name: ").append(name).append('\n');
        builder.append("running: ").append(running).append('\n');
        builder.append("socketReadQueue: ").append(readQueue.size()).append('\n');
        builder.append("messagesProcessedCount: ").append(messagesProcessed).append('\n');
        builder.append("socketListener: ").append(listener).append('\n');

        return builder.toString();
    }

    private static final Logger LOG = LoggerFactory.getLogger(FrameDispatcher.class);
    private static final boolean TRACE_ENABLED = LOG.isTraceEnabled();

}
