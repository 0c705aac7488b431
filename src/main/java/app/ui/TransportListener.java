package app.ui;

/**
 * Interface class for a transport listener. The client transport provides status
 * (connected or disconnected) and message notifications to its listeners when
 * there is a change to the status or a message received.
 */
public interface TransportListener
{
	/**
	 * Interface method called by client transport implementation when a byte
	 * message is received from the server.
	 *
	 * @param msg
	 *            a byte array containing the received message.
	 */
	void onMessage(byte[] msg);

	/**
	 * Interface method called by transport implementation when the
	 * connection status changes (connected or disconnected).
	 *
	 * @param status
	 *            the status that has occurred.
	 */
	void onStatus(TransportStatus status);
}
