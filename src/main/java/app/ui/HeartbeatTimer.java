/*
 * Runs a given TimerTask again and again on its own timer thread, waiting the interval before the
 * first run and between runs.
 */
package app.ui;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.slf4j.LoggerFactory;

public final class HeartbeatTimer
{
   /* Fields */
   // instance/object variables
   private Timer timer;
   private TimerTask task;
   private long intervalMinutes;

   static
   {
      LoggerFactory.getLogger(HeartbeatTimer.class);
   }

   /* Constructors */
   public HeartbeatTimer(final TimerTask task, final long intervalMinutes)
   {
      // A daemon thread, so a pending timer does not keep the JVM alive.
      this.timer = new Timer("heartbeat-timer", true);
      this.task = task;
      this.intervalMinutes = intervalMinutes;
   }

   /* Methods */

   public final void start()
   {
      // A zero or negative interval schedules nothing. For 5 minutes, the delay and the period are
      // both 300000 ms. A java.util.TimerTask can be scheduled only once, so a second start
      // throws.
      if(this.intervalMinutes > 0L)
      {
         final long millis = TimeUnit.MILLISECONDS.convert(this.intervalMinutes, TimeUnit.MINUTES);
         this.timer.schedule(this.task, millis, millis);
      }
   }
}
