package app.ui;

final class ReconnectTask2 implements Runnable {

	private ConnectionBase connection;

	ReconnectTask2(ConnectionManager manager, ConnectionBase connection) {
		this.connection = connection;
	}

	/**
	 * Reconnects the connection if it is running, then clears the connect-in-progress flag.
	 */
	public final void run() {
		// A connection not yet marked running is skipped, but the flag below is still cleared, so
		// the monitor may try it again.
		if (connection.isRunning()) {
			try {
				connection.connect();
			} catch (Exception e) {
				connection.onError(e);
			}
			// Stamped even after a successful connect, so a fresh drop still waits 10 seconds
			// before a retry.
			connection.touchDisconnectedTime();
		}

		// Always reached, since connect errors are caught above, so the monitor is never left
		// blocked.
		connection.setConnectInProgress(false);
	}
}
