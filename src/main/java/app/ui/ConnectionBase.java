package app.ui;

import java.io.IOException;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

/**
 * Base class for managed connections. Tracks the connection status and
 * provides the connect/disconnect entry points used by ConnectionManager
 * for reconnection.
 */
public abstract class ConnectionBase {
	protected final Logger logger;

	private final String name;
	private final String[] subNames;
	private final Configuration2 config;
	private volatile boolean connectInProgress;
	/**
	 * Starts at -1 so the first connect() steps to index 0; currentSubName() also reads -1 as 0.
	 */
	private volatile int currentConnectionIndex = -1;
	private volatile long lastDisconnectedTime;

	private volatile ConnectionStatus lastStatus = ConnectionStatus.DISCONNECTED;
	/**
	 * Null means never set; isStarted() and isRunning() then report false.
	 */
	private volatile Boolean started = null;
	private volatile Boolean running = null;
	private final boolean autoReconnect;
	private volatile boolean pending;
	private volatile int connectionCount;

	/**
	 * Constructs a new connection instance.  If a connection has sub connection
	 * names (read from "Connections" in the configuration) then it must also have
	 * auto-reconnect enabled, otherwise IllegalArgumentException is thrown.
	 * 
	 * @param name name associated with the connection
	 * @param autoReconnect indicates if auto reconnect is enabled
	 * @param hasSubNames indicates if sub names are present
	 * @throws IllegalArgumentException if autoReconnect is false and hasSubNames is true
	 */
	public ConnectionBase(String name, boolean autoReconnect, boolean hasSubNames) {
		// Reads the configuration under the connection's own name; sub-connection children are
		// chosen later by getConfig().
		this(name, autoReconnect, hasSubNames, ConfigManager.getInstance().getConfiguration(name));
	}

	public ConnectionBase(String name, boolean autoReconnect, boolean hasSubNames, Configuration2 config) {
		AppUtils.requireVisibleText(name);
		AppUtils.requireNonNull(config);
		logger = LoggerFactory.getLogger(ConnectionBase.class.getSimpleName() + "-" + name);

		logger.isDebugEnabled();
		// Only auto-reconnect connections are stepped through the monitor loop, so rotating
		// sub-names needs auto-reconnect.
		if (hasSubNames && !autoReconnect) {
			throw new IllegalArgumentException("invalid combination");
		}

		this.name = name;
		// May still be null or empty if "Connections" is absent; every use checks with
		// Values.isNotEmpty first.
		this.subNames = hasSubNames ? config.getValue(String[].class, "Connections", (Object) null) : null;
		this.autoReconnect = autoReconnect;
		this.config = config;
	}

	public final boolean isAutoReconnect() {
		return autoReconnect;
	}

	public final boolean isStarted() {
		if (started == null) {
			return false;
		}
		return started;
	}

	/**
	 * The argument is ignored; the first call always stores true and any later call throws.
	 */
	public final void start(boolean b) {
		if (started != null) {
			throw new IllegalStateException("started already set");
		}
		started = true;
	}

	public final boolean isRunning() {
		if (running == null) {
			return false;
		}
		return running;
	}

	public final void setRunning(boolean b) {
		// Running may go from unset to either value and may always be set false, but never back to
		// true once set.
		if (running == null || !b) {
			running = b;
		} else {
			throw new IllegalStateException("cannot restart");
		}
	}

	final boolean isPending() {
		return pending;
	}

	public final void setPending(boolean b) {
		pending = b;
	}

	/**
	 * @return just the name portion (no suffixes)
	 */
	public final String getBaseName() {
		return name;
	}

	/**
	 * @return the full name, which includes the current sub-name if any - like name.subName
	 */
	public final String getFullName() {
		// Example: name "gw" with sub-names {"a","b"} and index 1 gives "gw.b".
		return Values.isNotEmpty(subNames) ? name + "." + currentSubName() : name;
	}

	public final int getConnectionCount() {
		return connectionCount;
	}

	final boolean isConnectInProgress() {
		return connectInProgress;
	}

	/**
	 * Connect-in-progress flag
	 * @param inProgress is a gateway connection in-progress
	 */
	final void setConnectInProgress(boolean inProgress) {
		this.connectInProgress = inProgress;
	}

	public final Configuration2 getConfig() {
		// With sub-names, each connection attempt uses the child configuration of the current
		// sub-name.
		return Values.isNotEmpty(subNames) ? config.getChild(currentSubName()) : config;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("name: " + name);
		sb.append(", subNames: " + Arrays.toString(subNames));
		sb.append(", config: " + config.describe());
		sb.append(", isConnectInProgress: " + connectInProgress);
		sb.append(", currentConnectionIndex: " + currentConnectionIndex);
		sb.append(", lastDisconnectedTime: " + lastDisconnectedTime);
		sb.append(", lastStatus: " + lastStatus);
		sb.append(", isStarted: " + started);
		sb.append(", isRunning: " + running);
		sb.append(", connectionCount: " + connectionCount);
		return sb.toString();
	}

	/**
	 * @return the current sub-name, or the name if there are no sub-names
	 */
	private String currentSubName() {
		// The index is only -1 before the first connect(), and it is then treated as the first
		// sub-name.
		return Values.isNotEmpty(subNames) ? subNames[currentConnectionIndex < 0 ? 0 : currentConnectionIndex]
			: name;
	}

	/**
	 * Override this - to attempt connection.
	 */
	protected abstract void doConnect() throws ConfigurationException, IOException;

	/**
	 * Override this - to attempt disconnection.
	 */
	protected abstract void doDisconnect();

	/**
	 * Override this. Checks the status of the associated object.
	 *
	 * @return the current connection status
	 */
	protected abstract ConnectionStatus doCheckStatus();

	/**
	 * Disconnects quietly, steps to the next sub-name if any, then connects by calling doConnect.
	 */
	final void connect() throws ConfigurationException, IOException, InterruptedException {
		connectionCount++;
		logger.info("connect called (" + connectionCount + "): " + LogSanitizer.sanitizeString(name));
		disconnectQuietly();
		// Gives the old connection half a second to close before the next one is opened.
		Thread.sleep(500);
		if (Values.isNotEmpty(subNames)) {
			// Rotates through the sub-names on each attempt, wrapping around: with three names the
			// index goes 0, 1, 2, 0.
			currentConnectionIndex = (currentConnectionIndex + 1) % subNames.length;
		}
		logger.info("trying to connect (" + connectionCount + "): " + LogSanitizer.sanitizeString(getFullName()));
		doConnect();
		logger.info("connect called successfully (" + connectionCount + "): " + LogSanitizer.sanitizeString(getFullName()));
	}

	/**
	 * Attempt to disconnect, logging instead of propagating any exception.
	 */
	private void disconnectQuietly() {
		logger.info("disconnect called: " + LogSanitizer.sanitizeString(name));
		try {
			doDisconnect();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Logs a connection error and disconnects if the connection is still running.
	 */
	public final void onError(Exception e) {
		// Errors that arrive after running has been set false are only logged at info level, with
		// no disconnect.
		if (isRunning()) {
			logger.error(LogSanitizer.sanitizeString(getFullName()) + " - conn err: " + e.getMessage(), e);
			disconnectQuietly();
		} else {
			logger.info(LogSanitizer.sanitizeString(getFullName()) + " - conn err: error after shutdown: "
				+ Thread.currentThread().getName());
		}
	}

	final ConnectionStatus updateStatus() {
		ConnectionStatus newStatus = doCheckStatus();

		//if the status changed to disconnected then configure a delay for reconnection
		if (newStatus == ConnectionStatus.DISCONNECTED && lastStatus != ConnectionStatus.DISCONNECTED) {
			touchDisconnectedTime();
		}

		lastStatus = newStatus;

		return newStatus;
	}

	final ConnectionStatus getStatus() {
		return lastStatus;
	}

	final void touchDisconnectedTime() {
		lastDisconnectedTime = System.currentTimeMillis();
	}

	final long getLastDisconnectedTime() {
		return lastDisconnectedTime;
	}
}
