package app.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The connection manager is a singleton class which works in conjunction with ConnectionBase to
 * provide managed connections.
 *
 * <P>{@link ConnectionMonitor2} monitors all of the registered connections every second and will schedule
 * a {@link ReconnectTask2} to reconnect a connection that needs it.
 */
public final class ConnectionManager {
	static final Logger logger = LoggerFactory.getLogger(ConnectionManager.class);
	private static final boolean debugEnabled = logger.isDebugEnabled();

	private static final ConnectionManager instance = new ConnectionManager();

	/**
	 * At most ten reconnect tasks run at once; any more wait in the executor queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(10);
	private final Thread thread;

	/**
	 * Copy-on-write lets the monitor thread iterate while register and unregister change the list.
	 */
	final List connections = new CopyOnWriteArrayList();

	volatile boolean running = true;

	private ConnectionManager() {
		// A daemon thread, so the monitor never keeps the JVM alive.
		this.thread = new Thread(new ConnectionMonitor2(this), "connection-manager");
		this.thread.setDaemon(true);
		this.thread.start();
	}

	public static ConnectionManager getInstance() {
		return instance;
	}

	/**
	 * Register a connection with the connection manger.  Auto-reconnect connections are
	 * added to the monitored list; other connections get a single connect attempt.
	 *
	 * @param connection connection to register
	 */
	public synchronized void register(ConnectionBase connection) {
		// Pending makes the monitor connect on its next pass instead of waiting out a disconnect
		// delay.
		connection.setPending(true);

		if (!connections.contains(connection)) {
			if (connection.isAutoReconnect()) {
				connections.add(connection);
			} else {
				// Without auto-reconnect the connection is never added to the list, so this single
				// attempt is its only one.
				reconnect(connection);
			}
		}
	}

	/**
	 * Unregister a connection with the connection manager
	 *
	 * @param connection connection to unregister
	 */
	public synchronized void unregister(ConnectionBase connection) {
		connections.remove(connection);
	}

	/**
	 * Schedules a new task to reconnect the given connection
	 * @param connection is the connection to reconnect
	 */
	void reconnect(ConnectionBase connection) {
		if (debugEnabled) {
			logger.debug("reconnect: " + LogSanitizer.sanitizeString(connection.getBaseName()));
		}
		// Set before the task is queued so the monitor does not schedule a second reconnect while
		// this one waits or runs.
		connection.setConnectInProgress(true);
		ReconnectTask2 task = new ReconnectTask2(this, connection);
		executor.execute(task);
	}
}
