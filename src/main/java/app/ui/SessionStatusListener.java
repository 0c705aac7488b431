package app.ui;

/**
 * Interface for callback of OSTP connection status change notifications. The
 * methods on this interface are invoked by the {@link ClientSession} class.
 * 
 * @see ClientSession
 */
public interface SessionStatusListener
{
	/**
	 * Callback from the {@link ClientSession} when the OSTP connection status
	 * changes (e.g. when the client connects to or disconnects from the
	 * server).
	 * 
	 * @param oldState
	 *            the old state of the ostp connection
	 * @param newState
	 *            the new state of the ostp connection
	 */
	void onStatusChanged(ConnectionState2 oldState, ConnectionState2 newState);
}
