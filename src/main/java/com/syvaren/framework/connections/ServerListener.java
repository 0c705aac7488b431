package com.syvaren.framework.connections;

import com.syvaren.framework.connections.interfaces.LevelErrorStatus;
import com.syvaren.framework.connections.interfaces.Service;
import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * This class is used by the server: it accepts the connections of the Clients trying to communicate with the
 * remote Server and hands each of them to the Server
 */
public class ServerListener extends Thread implements LevelErrorStatus {
	//Reference to the server
	Server server;
	//Port used by the remote Server
	int port;
	//Reference to the service used by the remote Server
	Service service;
	//Socket object used by the socket ServerSocket.accept method
	ServerSocket listen_socket;
	//Boolean allow the class to stop itself
	volatile boolean stop=false;

	/**
	 * Constructor of the class
     *
	 * @param server Server nonnull: reference to the Server object
	 * @param group ThreadGroup: Threads group used in order to create a new connection between the server and the Client
	 * @param port int in [0..65535]: port used by the remote Server
	 * @param service Service nonnull: reference to the service which is used when a connection is established
     */
	public ServerListener(Server server,ThreadGroup group,int port,Service service) {
		// The thread joins the given group, so the listener can be handled together with the other
		// threads of that group.
		super( group,"ServerListener:" + port);
		if (server == null) new BadParametersException("parameter server is null");
		this.server=server;
		try{
			//create a listen point for regarding Client connection
			listen_socket = new ServerSocket(port);
			// accept gives up after 600000 ms (10 minutes) with an InterruptedIOException; run
			// logs it and loops, so the timeout only lets the stop flag be rechecked.
			listen_socket.setSoTimeout(600000);
			this.port=port;
			this.service=service;
		}catch(IOException ioe){
			//transmit the close information to disconnect all the connected Client
			server.shutDownServer();
			Log.setError("Adress already in use for service "+service.getClass().getName()+" on port "+port);
			stop=true;
			if(server.csts!=null)server.csts.setServerPhysicalStatus(false,"Adress already in use on port "+port,FATAL);
		}
	}

	/**
	 * stops the current server
     */
	public void pleaseStop() {
		// The flag is set before closing so the IOException raised in the blocked accept ends the
		// loop rather than starting another accept.
		stop=true;
		interrupt();
		try {
			if (listen_socket != null) listen_socket.close();
		} catch(IOException e) {
			Log.setExceptionInfo(e);
		}
	}

	/**
	 * Each accepted socket is handed to the server; every failure inside the loop is logged and
	 * the loop goes on until stop is set.
	 */
	public void run() {
		try {
			while (!stop) {
				try {
					//wait for a Client connection
					Socket client = listen_socket.accept(); //accept returns when a connection is up
					server.addConnection(client,service);
				}catch(InterruptedIOException e){
					Log.setExceptionInfo(e);
				}catch(IOException e){
					Log.setInfo("Socket closed");
				}catch(Exception e){
					Log.setExceptionInfo(e);
				}

			}
		} catch (Exception e){
			Log.setExceptionInfo(e);
		}
	}

}
