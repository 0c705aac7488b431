/*
 * Schedules a one-shot auto logout on a daemon timer and reschedules it when the user snoozes.
 * Each due time gets a fresh AutoLogoutTask, which hands off to the Swing thread, where the dialog
 * result decides between postpone and the handler's onLogout.
 */
package app.ui;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoLogoutScheduler {

    final static Logger log = LoggerFactory.getLogger(AutoLogoutScheduler.class);

    private final Timer timer;

    /** The time at which the auto logout is due. */
    private Date autoLogoutTime;

    final LogoutHandler callback;
    final int timeoutMinutes;
    final List snoozeOptions;

    public AutoLogoutScheduler(DailyTime autoLogout, int timeoutMinutes,
                               List snoozeOptions, LogoutHandler callback) {
        DailyTime targetTime = autoLogout;
        // The timer thread is a daemon, so it does not keep the JVM alive on its own.
        timer = new Timer("Auto logout - Schedule Tasks", true);

        if (targetTime == null) {
            // if a logout time is not set then default to one 20 hrs from now
            targetTime = DailyTime.nextValidTimeFromNow(10, 20);
            log.info("no auto logout time specified, setting it to 20 hrs from now: "
                    + targetTime.getTime());
        }
        autoLogoutTime = targetTime.getTime();
        this.callback = callback;
        this.timeoutMinutes = timeoutMinutes;
        this.snoozeOptions = snoozeOptions;
        schedule();
    }

    /**
     * The new due time is now plus snoozeTime minutes, for example 10 minutes from the moment the
     * user snoozes, not 10 minutes after the earlier due time.
     */
    public final void postpone(int snoozeTime) {
        // shift logout time forward
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, snoozeTime);
        autoLogoutTime = c.getTime();
        // re-setup the TimerTask
        schedule();
    }

    private void schedule() {
        log.info("The auto logout will be at: " + autoLogoutTime);
        // Fires once at autoLogoutTime; a later postpone schedules another task on the same timer.
        timer.schedule(new AutoLogoutTask(this), autoLogoutTime);
    }
}
