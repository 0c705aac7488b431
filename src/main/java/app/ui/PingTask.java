package app.ui;

/**
 * Event queue task that answers the watchdog.
 */
final class PingTask implements Runnable {

	private GuiFreezeDetector detector = null;

	PingTask(GuiFreezeDetector _detector) {
		detector = _detector;
	} // PingTask

	public final void run() {
		synchronized (detector.lock) {
			// tell the waiting watchdog that the event queue answered
			detector.responded = true;
			detector.lock.notify();
		}
	} // run

} // PingTask
