/*
 * Timer task that asks its DeadlockDetector for deadlocked threads on each run and, when any are
 * found, logs them under the detector's deadlock banner.
 */
package app.ui;

import java.lang.management.ThreadInfo;
import java.util.TimerTask;

final class DeadlockCheckTask extends TimerTask {
    private DeadlockDetector detector;

    DeadlockCheckTask(final DeadlockDetector detector) { this.detector = detector; }

    @Override
    public final void run() {
        // Everything is caught here because an exception escaping a TimerTask ends the Timer's
        // thread, and no later checks would run.
        try {
            final ThreadInfo[] deadLockedThreads = detector.findDeadlockedThreads();
            if (Values.isNotEmpty(deadLockedThreads)) {
                StringBuilder sb = new StringBuilder();
                detector.appendThreadInfos(sb, deadLockedThreads, DeadlockDetector.DEADLOCK_HEADER, "NO DEADLOCKED THREADS FOUND");
                DeadlockDetector.LOG.error(sb.toString());
                for (Object listener : detector.listeners) {
                }
            }
        } catch (Exception ex) {
            DeadlockDetector.LOG.error("error occurred detecting deadlocks: " + ex.getMessage(), ex);
        }
    }
}
