/*
 * Worker loop for SoundQueue that waits up to 15 minutes for a sound location and, on timeout,
 * releases cached clips that are not playing. The first time a location arrives, it checks for a
 * readable file of 1 to 512000 bytes, opens a Clip and caches it only if it lasts at most 5
 * seconds. Then it restarts that clip from its first frame unless it is already playing. Errors
 * for one location are logged and the loop goes on until running turns false.
 */
package app.ui;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

final class SoundQueueWorker implements Runnable {

    private SoundQueue queue;

    SoundQueueWorker(SoundQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {
        SoundQueue.LOG.info("[SoundQueue]  SoundQueue Starting");
        while (queue.running) {
            try {
                // stop's interrupt makes poll throw InterruptedException; the outer catch logs it
                // and the loop then exits on running being false.
                String soundLocation = (String) queue.queue.poll(15, TimeUnit.MINUTES);
                if (soundLocation == null) {
                    // nothing queued for a while: release idle clips
                    queue.clearClips(false);
                    continue;
                }
                try {
                    Clip newClip;
                    Clip currentClip = (Clip) queue.clips.get(soundLocation);
                    if (currentClip == null) {
                        // A missing file reports length 0 and is logged with exists=false before
                        // the readability check rejects it.
                        File file = new File(soundLocation);
                        long size = file.length();
                        StringBuilder builder = new StringBuilder("[SoundQueue] file size [");
                        SoundQueue.LOG.info(builder.append(AppUtils.formatByteSize(size, true)).append(" / ").append(file.exists()).append("]: ").append(soundLocation).toString());
                        if (!file.isFile() || !file.canRead()) {
                            SoundQueue.LOG.error("[SoundQueue] could not read file: " + soundLocation);
                            newClip = null;
                        } else {
                            // Example: a 600000-byte file is rejected, as is an empty one;
                            // rejected files are not cached, so they are checked again each time
                            // they are queued.
                            if (size <= 0L || size > 512000L) {
                                SoundQueue.LOG.error("[SoundQueue] bad file size: " + soundLocation);
                                newClip = null;
                            } else {
                                AudioInputStream ais = AudioSystem.getAudioInputStream(file);
                                Clip soundClip = AudioSystem.getClip();
                                soundClip.open(ais);
                                // The conversion truncates, so a 5.9-second clip counts as 5 and
                                // is accepted, while a 6-second clip is rejected.
                                long durationInSecs = TimeUnit.SECONDS.convert(soundClip.getMicrosecondLength(), TimeUnit.MICROSECONDS);
                                if (durationInSecs > 5L) {
                                    SoundQueue.LOG.error("[SoundQueue] sound longer than max allowed [5 secs]: " + durationInSecs + " secs - " + soundLocation + " / " + soundClip);
                                    // Closed and not cached, so the same file is reopened and
                                    // measured each time it is queued.
                                    soundClip.close();
                                    newClip = null;
                                } else {
                                    newClip = soundClip;
                                    queue.clips.put(soundLocation, newClip);
                                }
                            }
                        }
                    } else {
                        newClip = currentClip;
                    }
                    // A clip that is still playing is not restarted; that request is simply
                    // dropped.
                    if (newClip != null && !newClip.isActive()) {
                        // reset clip to make sure we start from the beginning
                        newClip.setFramePosition(0);
                        newClip.start();
                    }
                } catch (Exception e) {
                    // Catching here keeps one bad file, such as an unsupported audio format, from
                    // ending the loop; a clip that fails to open is not cached.
                    SoundQueue.LOG.error("[SoundQueue]  error playing file: " + soundLocation, e);
                }
            } catch (Exception e) {
                SoundQueue.LOG.error("[SoundQueue]  " + e.getMessage(), e);
            }
        }
    }

}
