package app.ui;

import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Combination of a MenuItem and a Timer which fires ActionEvents when the menu
 * item is armed.
 */
final class RepeatingMenuItem extends JMenuItem implements ChangeListener {

	private final RepeatTimer repeatTimer;

	/**
	 * The same arrow serves as the disabled icon so the arrow still shows, drawn as an outline,
	 * when the item is disabled.
	 */
	public RepeatingMenuItem(final ScrollMenu m, final SortArrow a, final int delta) {
		super();
		setIcon(a);
		setDisabledIcon(a);
		repeatTimer = new RepeatTimer(m, delta, m.repeatDelay);
		addChangeListener(this);
	}

	public final void setRepeatDelay(int repeatDelay) {
		repeatTimer.setDelay(repeatDelay);
	}

	public final void stateChanged(final ChangeEvent e) {
		// Scrolling repeats only while the item is armed, as when the mouse rests on it, and stops
		// once it is disarmed.
		if (isArmed() && !repeatTimer.isRunning()) {
			repeatTimer.start();
		}
		if (!isArmed() && repeatTimer.isRunning()) {
			repeatTimer.stop();
		}
	}
}
