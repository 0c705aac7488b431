/*
 * Watchdog that checks whether the Swing event queue keeps running. A daemon thread posts a
 * PingTask, waits on lock for it to set responded, and reports to a ProbeListener each time the
 * wait runs out. At most one detector is installed, and the configuration can turn it off.
 */
package app.ui;

import java.awt.EventQueue;

public final class GuiFreezeDetector {

	static final org.slf4j.Logger logger =  org.slf4j.LoggerFactory.getLogger(GuiFreezeDetector.class);
			
	private static GuiFreezeDetector instance;
	
	private final Thread thread;
	final Runnable ping;
	final ProbeListener monitor;
	
	volatile boolean running;
	final Object lock = new Object();
	/**
	 * Set by PingTask and cleared by the watchdog, both while holding lock.
	 */
	boolean responded;

	private GuiFreezeDetector(ProbeListener monitor) {

		AppUtils.requireNonNull(monitor);
		this.monitor = monitor;
		this.ping = new PingTask(this);
		DeferredUpdate update = new DeferredUpdate(this);
		thread = new Thread(update, GuiFreezeDetector.class.getSimpleName());
		thread.setDaemon(true);

	} // GuiFreezeDetector

    public static void install(com.obvevex.ostp.configuration.Configuration2 config) {

		// Enabled unless the configuration sets this key to false.
		if (config.getValue(Boolean.class, 
		"GuiFreezeDetector.Enabled", Boolean.valueOf(true)).booleanValue()) {
			install(new EdtProbeListener());
		}
		
    } // install

    private static synchronized void install(final ProbeListener monitor) {

		// Synchronized check, so two install calls cannot start two threads.
		if (instance == null) {
			instance = new GuiFreezeDetector(monitor);
			instance.running = true;
			instance.thread.start();
		} 
		else {
			logger.info("already installed");
		}

    } // install

	// posts a ping to the event queue, reports every timeout until it answers, then waits for the next round
	void runWatchdog() {

		long sequence = 1L;
		while (running) {
			try {
				final long current = sequence++;
				final long startTime = System.currentTimeMillis();
				long timeout = monitor.getTimeoutMillis();
				EventQueue.invokeLater(ping);
				while (true) {
					synchronized (lock) {
						// Checked before waiting, since the ping may already have run and its
						// notify would otherwise be missed.
						if (responded) {
							responded = false;
							break;
						}
						lock.wait(timeout);
						if (responded) {
							responded = false;
							break;
						}
					}
					monitor.onFreezeDetected(current, startTime);
					// After the first report, later reports for the same ping come every
					// getMaxMillis().
					timeout = monitor.getMaxMillis();
				}
				monitor.onProbeCompleted(current, startTime);
				Thread.sleep(monitor.getWarnMillis());
			}
			catch (Exception e) {
				// Errors, including an interrupted sleep or wait, are logged and the loop starts a
				// new round.
				logger.error(e.getMessage(), e);
			}
		}

	} // runWatchdog

} // GuiFreezeDetector
