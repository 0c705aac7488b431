package app.ui;

/**
 * Supported states of the OSTP session connection.
 */
public enum ConnectionState2
{
	/**
	 * Physical states follow the transport's connect and disconnect; logical connected is reached
	 * only when a server handshake arrives.
	 */
	PHYSICAL_CONNECTED,
	PHYSICAL_DISCONNECTED,
	LOGICAL_CONNECTED,
	LOGICAL_DISCONNECTED,
	SHUTDOWN;

}
