/*
 * Singleton that watches the JVM for deadlocked threads and formats thread dumps through the
 * platform ThreadMXBean. start schedules a DeadlockCheckTask on a daemon Timer, and that task
 * calls findDeadlockedThreads and appendThreadInfos on each period. logThreadDump and
 * appendThreadDump produce the same formatting on demand. The banner strings are built once in the
 * static initializer.
 */
package app.ui;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple deadlock detector
 */
public final class DeadlockDetector implements Lifecycle {
    static final Logger LOG = LoggerFactory.getLogger(DeadlockDetector.class);

    private static final ThreadInfo[] EMPTY_THREAD_INFOS = new ThreadInfo[0];
    private static final DeadlockDetector INSTANCE = new DeadlockDetector();
    /**
     * Package-private so the check task can log under the same banner.
     */
    static final String DEADLOCK_HEADER;
    private static final String THREAD_DUMP_HEADER;

    static {
        StringBuilder sb = new StringBuilder();
        sb.append("=========================================\n");
        sb.append("===            THREAD DUMP            ===\n");
        sb.append("=========================================\n");
        THREAD_DUMP_HEADER = sb.toString();

        // Clears the shared builder so the second banner does not include the first.
        sb.setLength(0);
        sb.append("====================================================\n");
        sb.append("=== SERIOUS ISSUE DETECTED                       ===\n");
        sb.append("=== SEND THIS LOG FILE TO THE DEVELOPMENT TEAM   ===\n");
        sb.append("=== RESTART THIS APPLICATION AS SOON AS POSSIBLE ===\n");
        sb.append("====================================================\n");
        sb.append("-------------------\n");
        sb.append("Deadlocked Threads:\n");
        sb.append("-------------------\n");
        DEADLOCK_HEADER = sb.toString();
    }

    /**
     * Runs as a daemon thread so pending checks do not keep the JVM alive.
     */
    private final Timer timer = new Timer(DeadlockDetector.class.getSimpleName(), true);
    private final TimerTask checkTask;
    private final ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();
    final Collection listeners = new CopyOnWriteArraySet<>();
    /**
     * Only start reads or sets this flag, and stop leaves it true, so a start after stop logs
     * "already started" and schedules nothing.
     */
    private boolean started = false;

    private DeadlockDetector() {
        checkTask = new DeadlockCheckTask(this);
    }

    public static DeadlockDetector getInstance() { return INSTANCE; }

    public synchronized final void start(long checkPeriodMillis) {
        if (started) {
            LOG.info("already started");
            return;
        }
        // The first check runs one full period after start and then repeats at that period.
        timer.schedule(checkTask, checkPeriodMillis, checkPeriodMillis);
        started = true;
    }

    @Override
    public final void stop() {
        // A cancelled Timer cannot accept new tasks, so stopping is final for this singleton.
        timer.cancel();
    }

    public final void logThreadDump(boolean includeDeadLockCheck) {
        StringBuilder fullMessage = new StringBuilder();
        appendThreadDump(includeDeadLockCheck, fullMessage);
        LOG.info(fullMessage.toString());
    }

    public final void appendThreadDump(boolean includeDeadLockCheck, StringBuilder sb) {
        // Lock details are requested only where the JVM supports them, because dumpAllThreads
        // throws UnsupportedOperationException when asked for unsupported ones.
        ThreadInfo[] threadInfos = threadMXBean.dumpAllThreads(threadMXBean.isObjectMonitorUsageSupported(), threadMXBean.isSynchronizerUsageSupported());
        appendThreadInfos(sb, threadInfos, THREAD_DUMP_HEADER, "THREAD DUMP: NO THREADS FOUND");
        if (includeDeadLockCheck) {
            appendThreadInfos(sb, findDeadlockedThreads(), DEADLOCK_HEADER, "NO DEADLOCKED THREADS FOUND");
        }
    }

    final ThreadInfo[] findDeadlockedThreads() {
        // The synchronizer-aware search also covers ownable locks such as ReentrantLock; without
        // that support, only monitor deadlocks are found.
        final long[] deadLockIds = threadMXBean.isSynchronizerUsageSupported() ?
                threadMXBean.findDeadlockedThreads() :
                threadMXBean.findMonitorDeadlockedThreads();

        ThreadInfo[] threadInfos;
        if (Values.isNotEmpty(deadLockIds)) {
            // Integer.MAX_VALUE asks for the full stack of each deadlocked thread.
            threadInfos = threadMXBean.getThreadInfo(deadLockIds, Integer.MAX_VALUE);
        } else {
            // Returns a shared empty array so callers never receive null.
            threadInfos = EMPTY_THREAD_INFOS;
        }
        return threadInfos;
    }

    final void appendThreadInfos(StringBuilder sb, ThreadInfo[] threadInfos, String header, String emptyHeader) {
        if (Values.isNotEmpty(threadInfos)) {
            sb.append('\n');
            sb.append(header);
            for (ThreadInfo threadInfo : threadInfos) {
                // ThreadInfo.toString prints only a limited number of frames, so stacks longer
                // than five frames are also written in full between the "> #####" and "< #####"
                // markers.
                final StringBuilder builder = sb.append(Values.trimToNull(String.valueOf(threadInfo))).append('\n');
                if (Values.arrayLength(threadInfo.getStackTrace()) > 5) {
                    builder.append("> #####\n");
                    for (final StackTraceElement ste : threadInfo.getStackTrace()) {
                        builder.append('\t' + ste.toString()).append('\n');
                    }
                    builder.append("< #####\n");
                }
            }
            sb.append('\n');
        } else {
            sb.append(emptyHeader);
            sb.append('\n');
        }
    }
}
