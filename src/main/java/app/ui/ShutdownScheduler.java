package app.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.clientserver.ProcessExit;
import com.obvevex.ostp.configuration.Configuration2;

/**
 * Timer based service to provide scheduled shutdowns.
 *
 * <P>Also provides a replaceable delegate for the shutdown action.
 */
public final class ShutdownScheduler {
	static final Logger logger = LoggerFactory.getLogger(ShutdownScheduler.class);

	private static final ShutdownScheduler instance = new ShutdownScheduler();

	/**
	 * SimpleDateFormat is not thread-safe; every use here is inside a synchronized method.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	private Timer timer;
	private Date shutdownTime;

	/**
	 * Package-visible so another action can replace the process exit.
	 */
	ShutdownAction listener = new DefaultShutdownAction(this);

	private ShutdownScheduler() {
	}

	public static ShutdownScheduler getInstance() {
		return instance;
	}

	/**
	 * Provides 'startup' initialization of a scheduled-shutdown from value in configuration.
	 * @param config to check
	 */
	public final void scheduleFromConfig(Configuration2 config){
		DailyTime dt = config.getValue(DailyTime.class, "ShutdownTime",(Object) null);
		if (dt != null) {
			// A configured time that has already passed makes schedule() throw
			// IllegalArgumentException.
			schedule(dt.getTime());
		}
	}

	/**
	 * schedules shutdown for the given time.
	 *
	 * @param time to activate shutdown
	 *
	 * @return human-readable string status
     */
	public final synchronized String schedule(Date time) {
		AppUtils.requireNonNull(time);

		// A past time is rejected rather than triggering an immediate shutdown.
		if (time.before(new Date())) {
			throw new IllegalArgumentException("cannot set shutdown timer in the past");
		}

		StringBuilder sb = new StringBuilder();

		//unschedule the old timer if needed
		if(timer != null) {
			// Only one shutdown is ever scheduled; a new time replaces the old one.
			sb.append(cancelSchedule());
			sb.append("\r\n");
		}

		//schedule the new one
		shutdownTime = time;
		// A daemon timer, so a pending shutdown does not keep the JVM alive.
		timer = new Timer(true);
		timer.schedule(new ShutdownTask2(this), time);
		sb.append(describeSchedule());
		return sb.toString();
	}

	/**
	 * describes if/when a shutdown is active.
	 * @return human-readable string status
	 */
	public final synchronized String describeSchedule() {
		String result;
		if (timer == null) {
			result = "no shutdown timer set";
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("shutdown scheduled for ");
			sb.append(timeFormat.format(shutdownTime));
			sb.append(", will activate in ");
			// Math.abs keeps the remainder positive even if the time has just passed.
			long diffMillis = Math.abs(shutdownTime.getTime() - (new Date()).getTime());
			SimpleDateFormat dfDiff = new SimpleDateFormat("HH'hr':mm'm':ss's'");
			// GMT formats the millisecond count as a duration with no zone offset; example:
			// 5400000 ms gives "01hr:30m:00s". Spans of 24 hours or more wrap around.
			dfDiff.setTimeZone(TimeZone.getTimeZone("GMT"));
			String diffTimeString = dfDiff.format(new Date(diffMillis));
			sb.append(diffTimeString);
			result = sb.toString();
		}
		logger.info(result);
		return result;
	}

	/**
	 * cancels the scheduled shutdown, if any.
	 * @return human-readable string status
	 */
	public final synchronized String cancelSchedule() {
		String result;
		if (timer == null) {
			result = "no shutdown timer set";
		} else {
			timer.cancel();
			// Formatted before the time is cleared.
			result = "active timer cancelled, was scheduled for " + timeFormat.format(shutdownTime);
			timer = null;
			shutdownTime = null;
		}
		logger.info(result);
		return result;
	}

	/**
	 * called by shutdown timer upon expiration
	 */
	public static void shutdownNow() {
		logger.info("shutting down");
		// Exits with status 0, a normal exit.
		ProcessExit.exit(0);
	}
}
