/*
 * Tracks how far a stream of source times drifts from local update times and exposes the result as
 * display text and a colour. The first accepted update fixes a baseline gap. Each later update
 * records the extra gap over that baseline as a duration, and the baseline is reset whenever the
 * gap falls back to or below it. All state is guarded by the instance lock.
 */
package app.ui;

import java.awt.Color;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LatencyTimer {

	private static final Logger LOG = LoggerFactory.getLogger(LatencyTimer.class);

	private final int threshold;
	private final Color normalColor;
	private final Color weakColor;
	private long timestamp = -1;
	private String timeText;
	private long durationMs = -1;
	private String durationText;
	private long lastUpdate = -1;
	private long latencyMs = -1;

	protected LatencyTimer(int threshold, Color normalColor, Color weakColor) {
		// the threshold argument is ignored; a fixed 5000 ms applies
		this.threshold = 5000;
		this.normalColor = normalColor;
		this.weakColor = weakColor;
	}

	public final synchronized void update(long updateTime, long equityTime) {
		final boolean applyUpdate;
		    // Non-positive source times are ignored, and so is a repeat of the last accepted one,
		    // even after reset.
		    applyUpdate = equityTime > 0 && equityTime != lastUpdate;

		if (applyUpdate) {
			lastUpdate = equityTime;
			if (timestamp == -1) {
				setTimestampAndLatency(updateTime, equityTime);
			}
			// Example: with a baseline gap of 1000, update 13500 against source 11000 gives a
			// duration of 1500.
			setDuration(Math.abs(equityTime - updateTime) - latencyMs);
			if (durationMs <= 0) {
				setTimestampAndLatency(updateTime, equityTime);
			}
		}
	}

	private void setTimestampAndLatency(final long updateTime, final long equityTime) {
		setTimestamp(updateTime);
		latencyMs = Math.abs(equityTime - updateTime);
		setDuration(0);
	}

	private void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
		this.timeText = this.timestamp == -1 ? "" : DateFormats2.format("HH:mm:ss", new Date(this.timestamp));
	}

	private void setDuration(long durationMs) {
		this.durationMs = durationMs;
		// Negative shows empty and under 1000 shows <1s; anything else is whole seconds rounded
		// up, so 1500 becomes 2s and 2000 stays 2s.
		this.durationText = this.durationMs < 0 ? "" : (this.durationMs < 1000 ? "<1s" : ((this.durationMs / 1000) + ((this.durationMs % 1000 == 0) ? 0 : 1)) + "s");
	}

	public final synchronized String getTimeText() {
		return timeText;
	}

	public final synchronized String getDurationText() {
		return durationText;
	}

	private synchronized long getDuration() {
		return durationMs;
	}

	public final synchronized void reset() {
		setTimestamp(-1);
		setDuration(-1);
	}

	public final Color getColor() {
		// A reset timer has duration -1 and so shows the normal colour.
		return (getDuration() < threshold) ? normalColor : weakColor;
	}
}
