/*
 * Callbacks for a timed probe identified by sequence number and start time, together with the
 * millisecond limits an implementation supplies.
 */
package app.ui;

public interface ProbeListener
{
  public abstract long getTimeoutMillis();
  
  public abstract long getMaxMillis();
  
  public abstract long getWarnMillis();
  
  public abstract void onFreezeDetected(final long sequence, final long startTime);
  
  public abstract void onProbeCompleted(final long sequence, final long startTime);
}
