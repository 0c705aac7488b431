/*
 * Opens a TCP connection to a host and port and hands it to a ClientListener thread, which runs
 * the given Service over the socket streams. The constructors check their arguments, store them
 * and call init; init opens the socket, optionally from a fixed local port, and starts the
 * listener. Connection failures are logged, and reported to the ClientConnectionStatus when one
 * was given, but not thrown. A caller therefore learns the outcome from isRunning or from the
 * status object. stopClient ends the listener and marks the client stopped.
 */
package com.syvaren.framework.connections;

import com.syvaren.framework.connections.interfaces.ClientConnectionStatus;
import com.syvaren.framework.connections.interfaces.LevelErrorStatus;
import com.syvaren.framework.connections.interfaces.Service;
import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;

import java.io.IOException;
import java.io.PrintStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class Client implements LevelErrorStatus {

	// The client socket.
	public Socket clientSocket;

	private String host;

	private int port;

	// listens on the connection
	private ClientListener listener;
	private Service service;
	/**
	 * Optional; every status report below is skipped when it is null.
	 */
	public ClientConnectionStatus cnxsts = null;

  /**
   * Set true only once init has started the listener, and false again by stopClient.
   */
  private boolean isRunning = false;
  
  private int maxByteBenchIn = 0;
  
  private boolean benchIt = false;
  
  private PrintStream pt = null;
  
  private String dayFile = "";
  
  /**
   * -1 means no fixed local port; init then lets the socket choose one.
   */
  private int portClient = -1;

	/**
	 * Constructs a client and starts its listener.
	 * 
	 * @param host
	 *            IP Address
	 * @param port
	 *            Port
	 * @param service
	 *            Protocol running on it.
	 */
	public Client(String host, int port, Service service) {
		// Failures here are only logged: no status object exists for this constructor and
		// isRunning stays false.
		try {
			this.host = host;
			this.port = port;

			try {
				clientSocket = new Socket(this.host, this.port);
				listener = new ClientListener(this, service);
				Log.setInfo("Starting service " + service.getClass().getName()
            + " on :" + host + ":" + port);

				listener.listen();
			} catch (UnknownHostException uhe) {
				Log.setExceptionInfo(uhe);
				Log.setError("The IP address of the host '" + this.host
            + "' could not be determined.");
			} catch (IOException ioe) {
				Log.setExceptionInfo(ioe);
				Log.setError("Could not create the socket.");
			}
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
	}

	public Client(ClientConnectionStatus sts, String host, int port, Service service)
			throws BadParametersException {
		if (null == host) {
			throw new BadParametersException("parameter host is null");
		}
		if (null == service) {
			throw new BadParametersException("parameter service is null");
		}
		// A port of zero passes this check; only negative ports are rejected.
		if (0 > port)
		{
			throw new BadParametersException(
					"parameter port must be positif");
		}
		this.cnxsts = sts;
		this.host = host;
		this.port = port;
		this.service = service;
		init();
	}
	
	public Client(ClientConnectionStatus sts, String host, int port, int portClientParam, Service service)
			throws BadParametersException {
		if (null == host) {
			throw new BadParametersException("parameter host is null");
		}
		if (null == service) {
			throw new BadParametersException("parameter service is null");
		}
		// Because -1 is negative it is rejected here, so for this constructor init always takes
		// the four-argument Socket path.
		if (0 > portClientParam)
		{
			throw new BadParametersException(
					"parameter portClient must be positif");
		}
		if (0 > port)
		{
			throw new BadParametersException(
				"parameter port must be positif");
		}
		this.cnxsts = sts;
		this.host = host;
		this.port = port;
		this.portClient = portClientParam;
		this.service = service;
		init();
	}

	private void init() {
		// ConnectException, BindException and UnknownHostException are all IOException subclasses,
		// so their clauses come before the IOException one to get their own messages.
		try {
			// With a client port, the socket binds to InetAddress.getLocalHost() on that port
			// before connecting.
			if (portClient == -1)
				clientSocket = new Socket(this.host, this.port);
			else
				clientSocket = new Socket(this.host, this.port, InetAddress.getLocalHost(), portClient);
			
			// Keep-alive makes TCP probe an idle connection, so a dead peer is eventually
			// detected.
			clientSocket.setKeepAlive(true);
			listener = new ClientListener(this, service);
			if (portClient == -1)
			  Log.setInfo("Starting Client connected to :" + this.host +":"+ this.port);
			else 
				Log.setInfo("Starting Client connected to :" + this.host +":"+ this.port + " on port " +portClient);

			listener.listen();
      isRunning = true;
		} catch (ConnectException ce) {
			Log.setError("Unable to establish the connection to " + host + ":"
					+ port + " (" + ce.getMessage() + ")");
			if (cnxsts != null) {
				cnxsts
						.setClientPhysicalStatus(false,
								"Unable to establish the connection to " + host
										+ ":" + port
										+ " (Server may be down).", 0);

			}
		} catch (BindException be) {
			// A BindException here means the fixed local port could not be taken.
			Log.setFatalError("Port " + portClient + " already in use.");
			if (cnxsts != null) {
				cnxsts
						.setClientPhysicalStatus(false,
								"Port " + portClient + " already in use.", 0);

			}
		} catch (UnknownHostException uhe) {
			Log.setError("The IP address of the host '" + host
					+ "' could not be determined.");
			if (cnxsts != null) {
				cnxsts
						.setClientPhysicalStatus(false,
								"The IP address of the host '" + host
										+ "' could not be determined.", 0);

			}
		} catch (IOException ioe) {
			Log.setError("Unable to establish the connection to " + host + ":"
					+ port + " (" + ioe.getMessage() + ")");
			if (cnxsts != null) {
				cnxsts
						.setClientPhysicalStatus(false,
								"Unable to establish the connection to " + host
										+ ":" + port
										+ " (Server may be down).", 0);
			}
		} catch (Exception e) {
			Log.setExceptionInfo(e);
			if (cnxsts != null) {
				cnxsts.setClientPhysicalStatus(false,
						"Unable to launch the client.", LevelErrorStatus.API);
			}
		}
	}

	public void stopClient() {
		try {
			// Clearing listener makes a repeated call skip the stop step, though the call still
			// reports and logs the disconnection.
			if (listener != null) {
				listener.pleaseStop();
				listener = null;
			}
			if (cnxsts != null) {
				cnxsts.setClientPhysicalStatus(false, "Disconnected",
						LevelErrorStatus.APPLICATION);
			}
      Log.setInfo("Disconnection");
      isRunning = false;
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}

	}
	
  public boolean isRunning() {
    return isRunning;
  }

}
