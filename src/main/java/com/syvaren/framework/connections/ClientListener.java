/*
 * Runs the Service exchange over a Client's already open socket on a thread of its own. listen
 * starts the thread. run takes the socket streams, reports the connection to the client's status
 * object if there is one, and calls service.serve, which holds the thread until it returns or
 * throws. pleaseStop interrupts the thread and closes the socket, which makes a read blocked in
 * serve end with an exception.
 */
package com.syvaren.framework.connections;

import com.syvaren.framework.connections.interfaces.LevelErrorStatus;
import com.syvaren.framework.connections.interfaces.Service;
import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ClientListener extends Thread implements LevelErrorStatus {

	private Client client;
	private Service service; // The Service run over the connection

	public ClientListener(Client client, Service service) {
		super();
		if (client == null) {
			new BadParametersException("parameter Client is null");
		}
		this.client = client;
		if (service == null) {
			new BadParametersException("parameter service is null");
		}
		this.service = service;
	}

	public void pleaseStop() {

		interrupt();
		try {
			// Closing the socket is what ends the thread when serve is blocked in I/O, since an
			// interrupt alone does not wake a socket read.
			client.clientSocket.close();
		} catch (IOException e) {
			Log.setExceptionInfo(e);
		}
	}

	public void run() {

		try {
  		
			InputStream from_server = client.clientSocket.getInputStream();
			OutputStream to_server = client.clientSocket.getOutputStream();
			Log.setInfo("Connected to "
					+ client.clientSocket.getInetAddress().getHostAddress()
					+ ":" + client.clientSocket.getPort());
			if (client.cnxsts != null) {
				client.cnxsts.setClientPhysicalStatus(true,
						"Connected to "
								+ client.clientSocket.getInetAddress()
										.getHostAddress() + ":"
								+ client.clientSocket.getPort(),
						APPLICATION);
			}
			service.serve(from_server, to_server);
		} catch (IOException e) {
			// An IOException, including the one a closed socket raises, is reported as an
			// interruption at APPLICATION level; any other exception is reported at API level.
			if (client.cnxsts != null) {
				client.cnxsts.setClientPhysicalStatus(false,
						"Connection interrupted.", LevelErrorStatus.APPLICATION);
			}
			Log.setExceptionInfo(e);
		} catch (Exception e) {
			if (client.cnxsts != null) {
				client.cnxsts.setClientPhysicalStatus(false,
						"Could not establish the connection.", LevelErrorStatus.API);
			}
			Log.setError("Could not establish the connection.");
			Log.setExceptionInfo(e);
		}
	}

	public void listen() {
		try {
			setPriority(Thread.currentThread().getPriority() + 1);
			// start Thread (on this)
			start();
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
	}
}
