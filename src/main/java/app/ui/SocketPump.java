/*
 * Thread that moves frames one at a time between a Connection3 and a queue. As a writer it takes
 * frames from the queue and writes them to the connection; as a reader it reads from the
 * connection and enqueues. Before each frame, unless paused, it waits for the SocketConnection2
 * client to be connected and exits if the client has stopped running. Each moved frame is counted
 * and, if recording was requested, copied to a FileRecorder. A socket error makes the client
 * disconnect, and the next pass waits on awaitConnected again.
 */
package app.ui;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SocketPump extends Thread implements Lifecycle {

    private SocketConnection2 client;
    private final BlockingQueue<byte[]> queue;
    private final Connection3 connection;
    private final FileRecorder recorder;
    /**
     * Fixed direction: true writes from the queue to the socket, false reads from the socket into
     * the queue. It also picks the thread name prefix.
     */
    private final boolean writer;

    private volatile boolean running;
    private volatile boolean paused;
    /**
     * Copy of the constructor flag that decides whether run passes frames to the recorder.
     */
    private volatile boolean recording;

    private int count;

    public SocketPump(final String name,
                      final Connection3 connection,
                      final BlockingQueue<byte[]> queue,
                      final String label,
                      final boolean recording,
                      final int recordingQueueCapacity,
                      final boolean writer) {
        super((writer ? "SocketWriter" : "SocketReader") + '-' + name);

        running = false;
        paused = false;

        AppUtils.requireVisibleText(name);
        AppUtils.requireNonNull(connection);
        AppUtils.requireNonNull((Object) queue);
        AppUtils.requireVisibleText(label);

        this.queue = queue;
        this.connection = connection;
        this.writer = writer;
        // The recorder is created even when not recording; setEnabled(false) then has no thread to
        // halt.
        recorder = new FileRecorder(name, label, recordingQueueCapacity);
        recorder.setEnabled(recording);
        this.recording = recording;
    }

    public final synchronized void setClient(final SocketConnection2 client) {
        if (running) {
            throw new IllegalStateException("already running");
        }

        this.client = client;
    }

    @Override
    public final synchronized void start() {
        if (running) {
            throw new IllegalStateException("already running");
        }

        // The client is required because every unpaused pass calls awaitConnected on it.
        if (client == null) {
            throw new IllegalStateException("socket client must be set");
        }

        running = true;
        super.start();
    }

    /**
     * While paused, frames move without waiting on the client or checking that it still runs.
     */
    final void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public final void run() {
        if (Thread.currentThread() != this) {
            throw new UnsupportedOperationException("this method is not for you!");
        }

        // Read once; setClient is refused while running, so this value holds for the whole run.
        final SocketConnection2 theClient = client;

        while (running) {
            try {
                // unless this flag is set, wait for the client to be connected before each frame
                if (!paused) {
                    theClient.awaitConnected();

                    // Rechecked after the wait, because shutdown may have happened while the
                    // thread was blocked.
                    if (!running) {
                        break;
                    }

                    if (!theClient.isRunning()) {
                        break;
                    }
                }

                byte[] frame;

                if (writer) {
                    frame = queue.take();

                    if (TRACE_ENABLED) {
                        LOG.trace("About to write message to socket (" + frame.length + ") - " + Arrays.toString(frame));
                    }

                    connection.write(frame);

                    if (TRACE_ENABLED) {
                        LOG.trace("Message written");
                    }
                } else {
                    if (TRACE_ENABLED) {
                        LOG.trace("About to read message");
                    }

                    frame = connection.read();

                    if (TRACE_ENABLED) {
                        LOG.trace("Read message from socket (" + frame.length + ") - " + Arrays.toString(frame));
                    }

                    MessageQueues.enqueue(queue, frame);
                }

                ++count;

                if (recording) {
                    recorder.write(frame);
                }
            } catch (InterruptedException e) {
                // Clears any pending interrupt so the next blocking call is not cut short.
                Thread.interrupted();

                if (running) {
                    LOG.error(e.getMessage(), e);
                } else {
                    LOG.debug("Thread interrupted, shutdown called");
                }
            } catch (SocketTimeoutException e) {
                // A read timeout is not an error. It is caught before the IOException branch, so
                // the connection stays up and the loop retries.
                if (TRACE_ENABLED) {
                    LOG.trace("Socket timeout: " + e.getMessage());
                }
            } catch (IOException e) {
                Thread.interrupted();

                // Only a running client is disconnected; errors after the client has stopped are
                // dropped without a log entry.
                if (theClient.isRunning()) {
                    LOG.error("Socket error [" + e.getClass().getSimpleName() + "]: " + e.getMessage());
                    theClient.disconnect();
                }
            } catch (RuntimeException e) {
                // Any other runtime failure is logged and the loop continues with the next frame.
                LOG.error(e.getMessage(), e);
            }
        }
    }

    public final synchronized void shutdown() {
        // Does nothing if the thread was never started.
        if (!running) {
            return;
        }

        // Cleared before the interrupt so run ends quietly instead of logging an error.
        running = false;

        interrupt();

        try {
            // A recorder failure is logged so that the pump shutdown still completes.
            recorder.stop();
        } catch (RuntimeException e) {
            LOG.error(e.getMessage(), e);
        }
    }

    private static final Logger LOG = LoggerFactory.getLogger(SocketPump.class);
    private static final boolean TRACE_ENABLED = LOG.isTraceEnabled();
}
