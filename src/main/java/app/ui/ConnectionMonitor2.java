package app.ui;

import java.util.Iterator;

/**
 * task which monitors the registered connections and schedules reconnects when needed.
 */
final class ConnectionMonitor2 implements Runnable {
	private ConnectionManager manager;

	ConnectionMonitor2(ConnectionManager manager) {
		this.manager = manager;
	}

	public final void run() {
		/* NOTE: while should never exit, if it does exit for some reason, nothing will be done again unless
		 * the application is restarted */
		while (this.manager.running) {
			// Polls roughly once a second; a slow doCheckStatus delays every connection after it
			// in the list.
			for (Iterator i = manager.connections.iterator(); i.hasNext();) {
				ConnectionBase conn = (ConnectionBase)i.next();

				if (conn.isAutoReconnect()) {
					try {
						//require 10 seconds to have passed since the last disconnected time
						long diff = conn.getLastDisconnectedTime();

						ConnectionStatus oldStatus = conn.getStatus();
						ConnectionStatus newStatus = conn.updateStatus();

						//Disconnected and disconnected to ensure status did not just change
						boolean scheduledReconnection = newStatus == ConnectionStatus.DISCONNECTED
									&& oldStatus == ConnectionStatus.DISCONNECTED
									&& System.currentTimeMillis() > diff + 10000;

						if (!conn.isConnectInProgress() && (scheduledReconnection || conn.isPending())) {
							// Cleared before scheduling so a pending registration triggers only
							// one attempt.
							conn.setPending(false);
							manager.reconnect(conn);
						}

					} catch(Exception e) {
						/* catch to ensure continuation of processing */
						conn.onError(e);
					}
				}
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				ConnectionManager.logger.error(e.getMessage(), e);
			}
		}
	}
}
