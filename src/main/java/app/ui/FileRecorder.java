/*
 * Records frames to disk through a background FileRecorderThread that drains a bounded queue
 * shared with it. setEnabled(true) halts any running thread, empties the queue and starts a fresh
 * thread, which opens a new file; setEnabled(false) and stop halt it. write enqueues only while a
 * thread is current, and the thread calls onThreadFinished on exit, so a dead thread stops
 * receiving frames.
 */
package app.ui;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public final class FileRecorder implements Lifecycle {

    private final String name;
    private final BlockingQueue<byte[]> queue;
    private final String label;

    private FileRecorderThread current;

    public FileRecorder(final String name, final String label, final int capacity) {
        AppUtils.requireVisibleText(name);
        AppUtils.requireVisibleText(label);

        this.name = name;
        this.label = label;

        queue = new ArrayBlockingQueue<byte[]>(capacity);
    }

    public final synchronized void setEnabled(final boolean enabled) {
        if (enabled) {
            restart();
        } else {
            stopRecording();
        }
    }

    public final synchronized void write(final byte[] frame) throws InterruptedException {
        if (current != null) {
            MessageQueues.enqueue(queue, frame);
        }
    }

    private synchronized void restart() {
        stopRecording();

        MessageQueues.clearQueue(queue);

        current = new FileRecorderThread(name, this, label, queue);
        current.start();
    }

    private synchronized void stopRecording() {
        if (current != null) {
            current.halt();
            current = null;

            MessageQueues.clearQueue(queue);
        }
    }

    /**
     * Compares identity so that a late finish from an already replaced thread does not clear its
     * successor.
     */
    synchronized void onThreadFinished(FileRecorderThread thread) {
        if (current == thread) {
            current = null;
        }
    }

    @Override
    public final synchronized void stop() {
        setEnabled(false);
    }
}
