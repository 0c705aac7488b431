/*
 * Receives the results of probes timed on the event dispatch thread and logs them. A probe still
 * running is reported as an error together with a thread dump. A finished probe is logged as an
 * error when it ran past the timeout, and otherwise at info level only when trace logging was on.
 * The public constructor sets the timeout and warn limits to 1000 ms and the maximum to 10000 ms.
 * Logging goes through GuiFreezeDetector's logger.
 */
package app.ui;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EdtProbeListener implements ProbeListener {
  private static final Logger log;
  private static final boolean traceEnabled;
  private final long timeoutMillis;
  private final long maxMillis;
  private final long warnMillis;
  
  public EdtProbeListener() {
     this(TimeUnit.MILLISECONDS.convert(1L, TimeUnit.SECONDS));
  }
  
  private EdtProbeListener(final long timeoutMillis) {
     this(timeoutMillis, TimeUnit.MILLISECONDS.convert(1L, TimeUnit.SECONDS), TimeUnit.MILLISECONDS.convert(10L, TimeUnit.SECONDS));
  }
  
  private EdtProbeListener(final long timeoutMillis, final long warnMillis, final long maxMillis) {
     AppUtils.requireTrue(timeoutMillis > 0L);
     AppUtils.requireTrue(warnMillis > 0L);
     AppUtils.requireTrue(maxMillis > 0L);
     this.timeoutMillis = timeoutMillis;
     this.warnMillis = warnMillis;
     this.maxMillis = maxMillis;
  }
  
  @Override
  public final long getTimeoutMillis() {
     return this.timeoutMillis;
  }
  
  @Override
  public final long getWarnMillis() {
     return this.warnMillis;
  }
  
  @Override
  public final long getMaxMillis() {
     return this.maxMillis;
  }

  /**
   * sequence is the probe id and startTime its start in milliseconds; the report includes the elapsed time
   * and a dump of all threads.
   */
  @Override
  public final void onFreezeDetected(final long sequence, final long startTime)
  {
    final StringBuilder sb = new StringBuilder();
    final String formatInterval = new Stopwatch().formatInterval(startTime, System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    sb.append("POTENTIAL GUI FREEZE DETECTED").append(" - ").append("test event").append(" [").append(sequence);
    sb.append("] is taking too long on EDT (").append(formatInterval).append(")\n");
    DeadlockDetector.getInstance().appendThreadDump(true, sb);
    EdtProbeListener.log.error(sb.toString());
  }

  @Override
  public final void onProbeCompleted(final long sequence, final long startTime)
  {
    final long elapsed = System.currentTimeMillis() - startTime;
    // The test is strictly greater: with the 1000 ms default, 1000 ms passes quietly and 1001 ms
    // is an error. Elapsed time is measured when this callback runs, so any delay before the call
    // is counted too.
    if (elapsed > this.timeoutMillis)
    {
      final String formatDuration = new Stopwatch().formatDuration(elapsed, TimeUnit.MILLISECONDS);
      EdtProbeListener.log.error("finished long running probe [" + sequence + "]: " + formatDuration);
    }
    else if (EdtProbeListener.traceEnabled)
    {
      final String formatDuration2 = new Stopwatch().formatDuration(elapsed, TimeUnit.MILLISECONDS);
      EdtProbeListener.log.info("finished probe [" + sequence + "]: " + formatDuration2);
    }
  }

  static {
     log = LoggerFactory.getLogger((Class)GuiFreezeDetector.class);
     // Trace state is read once at class load, so raising the log level later does not turn on the
     // per-probe info lines.
     traceEnabled = EdtProbeListener.log.isTraceEnabled();
  }
}
