/*
 * Plays short sound files by location on one background daemon thread, caching an opened Clip for
 * each location. add offers a location to a bounded queue of 1000 without blocking, and
 * SoundQueueWorker takes entries, loads or reuses the cached clip and starts it. The clips and
 * queue fields are shared with the worker, and running is volatile so the worker loop sees stop's
 * change. stop clears running, interrupts the worker's wait, empties the queue and force-closes
 * every cached clip.
 */
package app.ui;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

import javax.sound.sampled.Clip;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maintains a queue/cache of sounds
 */
public final class SoundQueue {

    final Map clips;
    final BlockingQueue queue;
    volatile boolean running;
    static final Logger LOG = LoggerFactory.getLogger(SoundQueue.class);
    /**
     * Read once when the class loads; a later log-level change does not affect add's debug
     * logging.
     */
    private static final boolean debugEnabled = LOG.isDebugEnabled();
    private final Thread worker;

    public SoundQueue() {
        clips = new ConcurrentHashMap();
        queue = new ArrayBlockingQueue(1000);
        running = true;
        LOG.info("[SoundQueue]  Init SoundQueue Thread");
        worker = new Thread(new SoundQueueWorker(this), "SoundQueue");
        worker.setDaemon(true);
        worker.start();
    }

    public final void add(String soundLocation) {
        // Null or blank locations are logged and dropped.
        if (!Values.isNotBlank(soundLocation)) {
            LOG.warn("[SoundQueue]  trying to add empty sound location");
        } else {
            // offer returns false when 1000 locations are already waiting; that location is
            // dropped and the caller is not blocked.
            boolean added = queue.offer(soundLocation);
            if (added) {
                if (debugEnabled) {
                    LOG.debug("[SoundQueue]  added: " + soundLocation);
                }
            } else {
                LOG.warn("[SoundQueue]  queue full, failed to add: " + soundLocation);
            }
        }
    }

    public final void stop() {
        LOG.info("[SoundQueue]  Stopping SoundQueue");
        running = false;
        worker.interrupt();
        queue.clear();
        clearClips(true);
    }

    /**
     * With force false, clips still playing stay cached. Removing entries while iterating is
     * allowed because ConcurrentHashMap iterators are weakly consistent. A clip whose close throws
     * is logged and kept in the map.
     */
    void clearClips(boolean force) {
        for (Iterator iterator = clips.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String soundLocation = (String) entry.getKey();
            Clip clip = (Clip) entry.getValue();
            try {
                if (clip.isActive() && !force) {
                    LOG.info("[SoundQueue] not clearing running clip: " + soundLocation + " / " + clip);
                } else {
                    LOG.info("[SoundQueue] clearing clip: " + soundLocation + " / " + clip);
                    clip.close();
                    clips.remove(soundLocation);
                }
            } catch (Exception e) {
                LOG.error("[SoundQueue] error closing clip: " + soundLocation + " / " + clip);
            }
        }
    }

}
