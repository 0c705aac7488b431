package app.ui;

import java.util.Date;
import java.util.logging.Level;

/**
 * One row of the message viewer: a message with its level, when it was first and last seen, how
 * often it came, and whether the user has seen it.
 */
final class LogEntry {
	private final Level level;
	private final String message;
	private final Date firstTime;
	private Date time;
	/**
	 * Starts at 1 because the entry is created for the first occurrence.
	 */
	private int count = 1;
	private boolean read;

	LogEntry(final Level level, final String message) {
		this.level = level;
		this.message = message;
		this.firstTime = new Date();
		// The last-seen time starts as the same Date object as the first time.
		this.time = this.firstTime;
	}

	final Level getLevel() {
		return level;
	}

	final String getLevelName() {
		// A null level gives a null name rather than throwing.
		return level == null ? null : level.getName();
	}

	final String getMessage() {
		return message;
	}

	final Date getFirstTime() {
		return firstTime;
	}

	/**
	 * When the message was last seen.
	 */
	final Date getTime() {
		return time;
	}

	/**
	 * The message came again at the given time.
	 */
	final void recordTime(final Date time) {
		// Does not change the count. A repeat needs both this and incrementCount.
		this.time = time;
	}

	final int getCount() {
		return count;
	}

	final void incrementCount() {
		count++;
	}

	final boolean isRead() {
		return read;
	}

	final void setRead(final boolean read) {
		this.read = read;
	}
}
