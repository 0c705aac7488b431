package app.ui;

import javax.swing.Timer;

/**
 * A timer which fires ActionEvents at regular intervals to a ScrollMenu.
 */
final class RepeatTimer extends Timer {
	/**
	 * Constructs a timer for the given ScrollMenu which fires
	 * ActionEvents at the given regular intervals.
	 * 
	 * @param scrollMenu
	 *            The ScrollMenu to scroll
	 * @param direction
	 *            The direction of the scrolling; < 0 for up, > 0 for down.
	 * @param interval
	 *            The interval between events in milliseconds
	 */
	public RepeatTimer(final ScrollMenu scrollMenu, final int direction, final int interval) {
		// Every tick moves the owner's scroll index by the direction, so its size is the step per
		// tick.
		super(interval, new ScrollStepListener(scrollMenu, direction));
	}
}
