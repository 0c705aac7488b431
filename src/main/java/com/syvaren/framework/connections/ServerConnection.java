package com.syvaren.framework.connections;

import com.syvaren.framework.connections.interfaces.ServerConnectionStatus;
import com.syvaren.framework.connections.interfaces.Service;
import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 *  This class is created by the remote Server in order to control and manage the connection between the server and
 *  a Client
 */
public class ServerConnection extends Thread {

	//Reference to the Server
	private Server server;

	//Reference to the opened socket between the remote Server and the Client
	Socket client;

	//Reference to the service that is used by the remote Server
	Service service;

	//Status of the connection
	private ServerConnectionStatus sts;

	/**
	 * Constructor of the class
     *
	 * @param server Server nonnull: reference to the server
	 * @param client Socket nonnull: Socket opened between the new Client and the server
	 * @param service Service nonnull: service used to communicate between the Server and the Client
	 * @param sts ServerConnectionStatus: status of the connection
     */
	public ServerConnection(Server server, Socket client, Service service, ServerConnectionStatus sts) {
		// The thread name is built from the socket before any check, so a null client fails here
		// with a NullPointerException.
		super("ServerConnection:" + client.getInetAddress().getHostAddress() + ":" + client.getPort());
		if (server == null) new BadParametersException("parameter server is null");
		this.server=server;
		this.client=client;
		this.service =service;
		this.sts = sts;
	}

	/**
	 * Stops the connection between the remote Server and the Client
     */
	public void pleaseStop() {
		try{
			System.out.println("please server stop");
			// Interrupting alone does not unblock a read on the socket; closing the socket below
			// is what makes the service's blocked stream calls fail and return.
			interrupt();
			try {
				client.close();
			} catch(IOException e) {
				Log.setExceptionInfo(e);
			}
		} catch(Exception e) {
			Log.setExceptionInfo(e);
		}
	}

	/**
	 * Runs the service on this connection's own thread; whatever way serve ends, the server is
	 * told in the finally block so it can drop this connection.
	 */
	public void run() {
		try {
			InputStream in= client.getInputStream();
			OutputStream out= client.getOutputStream();

			// Blocks until the service returns; the socket is not closed here, only in pleaseStop
			// or by the service itself.
			service.serve(in,out);
		} catch(IOException e) {
			System.out.println("exception server e"+e);
			Log.setExceptionInfo(e);
		} finally {
			server.endConnection(this);
		}
	}

	public Socket getClient(){
		return this.client;
	}
}
