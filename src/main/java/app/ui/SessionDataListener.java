package app.ui;

import java.rmi.RemoteException;

/**
 * Interface for callback of OSTP session data packets. The methods on this
 * interface are invoked by the {@link ClientSession} class.
 * 
 * @see ClientSession
 */
public interface SessionDataListener extends SessionStatusListener
{
	/**
	 * Callback from the {@link ClientSession} when OSTP data is received from
	 * the server.
	 * 
	 * @param data
	 *            the complete (reassembled) message data received from the
	 *            server.
	 */
	void onData(byte[] data) throws EnqueueException, RemoteException;
}
