package app.ui;

/**
 * default shutdown action (implementation of ShutdownAction) - makes the call to ShutdownScheduler.shutdownNow().
 */
final class DefaultShutdownAction implements ShutdownAction {
	private ShutdownScheduler scheduler;

	DefaultShutdownAction(ShutdownScheduler scheduler) {
		this.scheduler = scheduler;
	}

	/**
	 * simply calls the immediate static shutdown
	 */
	public final void activate() {
		// The scheduler reference is unused; shutdown goes through the static method.
		ShutdownScheduler.shutdownNow();
	}
}
