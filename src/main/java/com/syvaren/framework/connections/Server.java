package com.syvaren.framework.connections;

import com.syvaren.framework.connections.interfaces.LevelErrorStatus;
import com.syvaren.framework.connections.interfaces.ServerConnectionStatus;
import com.syvaren.framework.connections.interfaces.Service;
import com.syvaren.framework.log.Log;

import java.io.IOException;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Server side of the probe: each service added listens on its own port through a ServerListener,
 * and every socket a listener accepts is served by a ServerConnection on its own thread, up to
 * maxConnections clients at a time. The status is told when listening starts and each time a
 * client comes or goes (always as "up", the connection list telling how many clients are there),
 * and once when the server is shut down.
 */
public class Server implements LevelErrorStatus {

	//Connections (ServerConnection) currently served, in order of arrival
	public Vector connections = new Vector();

	//Status told of the listening and of the clients
	public ServerConnectionStatus csts = null;

	//true while the server listens on at least one port
	public volatile boolean serverOn = false;

	//Listeners (ServerListener) by port (Integer)
	private Hashtable listeners = new Hashtable();

	//Group of the threads of this server
	private ThreadGroup threadGroup = new ThreadGroup("Server");

	//Number of clients served at the same time
	private int maxConnections;

	/**
	 * Constructor of the class
	 *
	 * @param maxConnections int: number of clients served at the same time, the next ones are refused
	 * @param csts ServerConnectionStatus: status told of the server's events, may be null
	 */
	public Server(int maxConnections, ServerConnectionStatus csts) {
		// A value of 0 or less refuses every client, since the check is size >= maxConnections.
		this.maxConnections = maxConnections;
		this.csts = csts;
	}

	/**
	 * Listens on the port and serves each client accepted there with the service. When the port
	 * cannot be opened, the listener has already reported it and nothing more is done.
	 *
	 * @param service Service nonnull: service run for each client
	 * @param port int: port to listen on
	 */
	public synchronized void addService(Service service, int port) {
		// Only one listener is allowed per port. A second service on the same port is logged and
		// dropped.
		Integer key = new Integer(port);
		if (listeners.containsKey(key)) {
			Log.setError("A service is already listening on port " + port);
			return;
		}
		ServerListener listener = new ServerListener(this, threadGroup, port, service);
		// The listener sets stop when it cannot open its port. It is then neither stored nor
		// started, and serverOn keeps its earlier value.
		if (listener.stop) {
			return;
		}
		listeners.put(key, listener);
		listener.start();
		// Set once the first listener starts, and cleared only by removeServices.
		serverOn = true;
		Log.setInfo("Starting service " + service.getClass().getName() + " on port " + port);
		if (csts != null) {
			csts.setServerPhysicalStatus(true, "Listening on port " + port, INFO);
		}
	}

	/**
	 * Stops listening on every port; the clients already connected are still served.
	 */
	public synchronized void removeServices() {
		// Only the listeners are stopped. Connected clients keep being served.
		Enumeration e = listeners.elements();
		while (e.hasMoreElements()) {
			((ServerListener) e.nextElement()).pleaseStop();
		}
		listeners.clear();
		serverOn = false;
	}

	/**
	 * Called by a listener for each socket it accepts: the client is served on a new
	 * ServerConnection, or refused (socket closed) when maxConnections clients are already there.
	 *
	 * @param client Socket: socket of the new client
	 * @param service Service: service to run for it
	 */
	synchronized void addConnection(Socket client, Service service) {
		String name = client.getInetAddress().getHostAddress() + ":" + client.getPort();
		// Checked under the same lock as the add, so simultaneous accepts on several ports cannot
		// exceed maxConnections.
		if (connections.size() >= maxConnections) {
			Log.setWarning("Connection of " + name + " refused: already " + maxConnections + " client(s) connected");
			try {
				client.close();
			} catch (IOException e) {
				Log.setExceptionInfo(e);
			}
			return;
		}
		ServerConnection connection = new ServerConnection(this, client, service, csts);
		// Added before start, so that a connection that ends at once is found by endConnection.
		connections.add(connection);
		connection.start();
		Log.setInfo("Client connected: " + name);
		if (csts != null) {
			csts.setServerPhysicalStatus(true, "Client connected: " + name, INFO);
		}
	}

	/**
	 * Called by a connection when its service has ended. The lock is held only for the connection
	 * list: the status, which may wait on a warning, is told outside it.
	 *
	 * @param connection ServerConnection: the connection which ended
	 */
	void endConnection(ServerConnection connection) {
		synchronized (this) {
			// A connection already taken out, for example by shutDownServer, is not reported a
			// second time.
			if (!connections.remove(connection)) {
				return;
			}
		}
		String name = connection.getClient().getInetAddress().getHostAddress() + ":" + connection.getClient().getPort();
		Log.setInfo("Client disconnected: " + name);
		// No status is told after shutdown, since serverOn is false by then.
		if (serverOn && csts != null) {
			csts.setServerPhysicalStatus(true, "Client disconnected: " + name, INFO);
		}
	}

	/**
	 * Stops listening and closes every client connection. The status is told only when the server
	 * was listening, so a second call, or a call from a listener that could not open its port, does
	 * not report the stop again.
	 */
	public void shutDownServer() {
		boolean wasOn;
		Object[] all;
		synchronized (this) {
			// Read under the lock that also clears it, so only one of two concurrent shutdowns
			// sees true and reports the stop.
			wasOn = serverOn;
			removeServices();
			// Copied and cleared under the lock, then stopped outside it, so the endConnection
			// calls that follow find nothing to remove and report nothing.
			all = connections.toArray();
			connections.removeAllElements();
		}
		for (int i = 0; i < all.length; i++) {
			((ServerConnection) all[i]).pleaseStop();
		}
		if (wasOn) {
			Log.setInfo("Server stopped");
			if (csts != null) {
				csts.setServerPhysicalStatus(false, "Server stopped", INFO);
			}
		}
	}
}
