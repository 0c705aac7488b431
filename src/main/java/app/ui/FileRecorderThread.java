/*
 * Background writer that appends every frame from the queue to a timestamped .dat file in the
 * working directory and, when it ends, closes the file and renames it to include the end time. The
 * owning FileRecorder starts it and stops it with halt, which clears running and interrupts the
 * blocking take. On any exit, the thread tells its owner it has finished, discards the queued
 * frames and rotates the file.
 */
package app.ui;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FileRecorderThread extends Thread {

    private final String name;
    /**
     * Used only on this thread, because run is its only caller.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    private final BlockingQueue<byte[]> queue;
    private final FileRecorder owner;
    private final String label;

    private File file;
    private BufferedOutputStream stream;
    private volatile boolean running = false;

    public FileRecorderThread(final String name, final FileRecorder owner, final String label,
                              final BlockingQueue<byte[]> queue) {
        super(FileRecorderThread.class.getSimpleName() + '-' + name);

        AppUtils.requireVisibleText(name);
        AppUtils.requireNonNull(owner);
        AppUtils.requireVisibleText(label);
        AppUtils.requireNonNull((Object) queue);

        this.name = name;
        this.owner = owner;
        this.label = label;
        this.queue = queue;
    }

    @Override
    public final void run() {
        // Stops run from being called as a plain method, which would write on the caller's thread.
        if (Thread.currentThread() != this) {
            throw new UnsupportedOperationException("this method is not for you!");
        }

        running = true;

        try {
            final PathValidator resolver = new PathValidator();
            // The name pattern is <name>_<label>_<yyyyMMdd_HHmmss>.dat, resolved against the
            // current directory.
            file = resolver.resolveFile(".", name + "_" + label + '_' + dateFormat.format(new Date()) + ".dat", false, new
                    String[] {"dat"});

            try {
                stream = new BufferedOutputStream(new FileOutputStream(file));
            } catch (final Exception e) {
                // The stream is still null here, so this call does nothing and the exception goes
                // on to the outer catch.
                closeAndRotate();
                throw e;
            }

            while (running) {
                // Drains everything already queued and flushes, then blocks for the next frame;
                // that frame is flushed at the start of the following pass.
                flushQueue();

                final byte[] frame = queue.take();
                stream.write(frame);
            }
        } catch (final InterruptedException e) {
            // running is false only after halt, so an interrupt at that point is the normal
            // shutdown path.
            if (running) {
                LOG.error(e.getMessage(), e);
            } else {
                LOG.info("Shutdown called");
            }
        } catch (final Exception e) {
            LOG.error(e.getMessage(), e);
        } finally {
            owner.onThreadFinished(this);

            // Frames still queued when the thread exits are dropped, not written.
            MessageQueues.clearQueue(queue);

            closeAndRotate();
            running = false;
        }
    }

    private void flushQueue() throws IOException {
        byte[] frame;
        while ((frame = queue.poll()) != null) {
            stream.write(frame);
        }

        stream.flush();
    }

    // closes the file and renames it with the end time appended
    private void closeAndRotate() {
        if (stream != null) {
            try {
                stream.flush();
            } catch (final Exception ignored) {
            }

            try {
                stream.close();
            } catch (final Exception ignored) {
            }

            try {
                final PathValidator resolver = new PathValidator();
                // Strips the four characters of ".dat" and appends the end time, so
                // feed_in_<start>.dat becomes feed_in_<start>_to_<end>.dat.
                final File rotated = resolver.resolveFile(".", file.getName().substring(0, file.getName().length() - 4) + "_to_" +
                    dateFormat.format(new Date()) + ".dat", false, new String[] {"dat"});

                // If the rename fails, the failure is logged and the file keeps its start-time
                // name.
                if (!file.renameTo(rotated)) {
                    LOG.error("failed to rename " + LogSanitizer.sanitizeObject(file) + " to " + LogSanitizer.sanitizeObject(
                            rotated));
                } else {
                    if (DEBUG_ENABLED) {
                        LOG.debug("renamed " + LogSanitizer.sanitizeObject(file) + " to " + LogSanitizer.sanitizeObject(rotated));
                    }
                }
            } catch (final Exception e) {
                LOG.error(e.getMessage(), e);
            }

            stream = null;
        }
    }

    /**
     * Called from the owner's thread; the interrupt wakes a take that is blocked on an empty
     * queue.
     */
    public final void halt() {
        running = false;
        interrupt();
    }

    private static final Logger LOG = LoggerFactory.getLogger(FileRecorderThread.class);
    private static final boolean DEBUG_ENABLED = LOG.isDebugEnabled();
}
