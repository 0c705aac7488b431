package app.ui;

/**
 * Interface class defining high-level methods for a client transport
 * connection. Protocol-specific implementations allow clients to use a
 * common approach to sending messages, regardless of the underlying protocol.
 */
public interface ClientTransport
{
	/**
	 * Interface method returns the type of transport being used by the client
	 * connection.
	 * 
	 * @return the type of client transport.
	 */
	TransportType getTransportType();

	/**
	 * Interface method sends the supplied byte array on the connection.
	 * 
	 * @param msg
	 *            the bytes to send.
	 * @return the send result reported by the implementation.
	 */
	int send(byte[] msg) throws InterruptedException;

	/**
	 * Interface method connects to the destination held by this interface.
	 */
	void connect();

	/**
	 * Interface method queues the supplied data on the connection.
	 */
	void queue(byte[] data);

	/**
	 * Interface method returns current status as a map of name/value pairs.
	 * 
	 * @return a map of status values.
	 */
	ParamMap getStatus();

	/**
	 * Interface method to process session statistics.
	 * 
	 * @param stats
	 *            the session statistics to process.
	 */
	void sendRequest(SessionStats stats);
}
