package app.ui;

/**
 * Calls HeartbeatManager.sendAll every 20 seconds for as long as it runs; an interrupt logs the
 * exception and ends the loop.
 */
final class HeartbeatLoop implements Runnable {

	private HeartbeatManager manager;

	HeartbeatLoop(HeartbeatManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		try {
			while (true) {
				this.manager.sendAll();
				Thread.sleep(20000L);
			}
		} catch (InterruptedException e) {
			HeartbeatManager.log.error(e.getMessage(), e);
		}
	}
}
