package app.ui;

/**
 * Status notifications reported by a client transport to its listener.
 */
public enum TransportStatus
{
	/**
	 * Only these two values exist; SessionHandler ignores any others through its default case.
	 */
	CONNECTED, DISCONNECTED

}
