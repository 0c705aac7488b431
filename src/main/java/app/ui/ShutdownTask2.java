package app.ui;

import java.util.TimerTask;

final class ShutdownTask2 extends TimerTask {

	private ShutdownScheduler scheduler;

	ShutdownTask2(ShutdownScheduler scheduler) {
		this.scheduler = scheduler;
	}

	/**
	 * simply calls shutdown on the active listener to provide shutdown where appropriate.
	 */
	public final void run() {
		ShutdownScheduler.logger.info("shutdown timer activated");
		// Reads the listener when the timer fires, so a replacement set after scheduling still
		// takes effect.
		scheduler.listener.activate();
	}
}
