package app.ui;

/**
 * Action to take when the ShutdownScheduler activates.
 */
public interface ShutdownAction {
	/**
	 * action to take when scheduled-shutdown timer activates.
	 */
	void activate();
}
