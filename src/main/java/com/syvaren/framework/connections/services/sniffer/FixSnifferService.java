/*
 * Relays FIX traffic between an accepted client and an upstream server reached through a
 * FixClientService, logging both directions. serve takes the client's streams, fetches the
 * upstream streams from the client service once, and starts two threads. "Client-Sniffer" copies
 * client bytes upstream and "Server-Sniffer" copies upstream bytes back to the client. Each thread
 * forwards the raw bytes first, then passes the same chunk, with SOH shown as '|', to the shared
 * TreatMessage tagged "Client" or "Server". Whichever thread ends first sets stopSniffer, which
 * ends serve's polling loop and leads to both threads being interrupted.
 */
package com.syvaren.framework.connections.services.sniffer;

import com.syvaren.framework.connections.Server;
import com.syvaren.framework.connections.interfaces.ClientConnectionStatus;
import com.syvaren.framework.connections.interfaces.LevelErrorStatus;
import com.syvaren.framework.connections.interfaces.ServerConnectionStatus;
import com.syvaren.framework.connections.interfaces.Service;
import com.syvaren.framework.connections.services.client.FixClientService;
import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.fix.treatment.TreatMessage;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FixSnifferService implements Service, LevelErrorStatus {

	private FixClientService client;

	public Server server;

	public ClientConnectionStatus stsClient;

	public ServerConnectionStatus stsServer;

	public InputStream clientIn;

	public InputStream serverIn;

	public OutputStream clientOut;

	public OutputStream serverOut;

	/**
	 * Written by the relay threads on exit and polled every 100 ms by serve; it is never reset, so
	 * an instance relays one session.
	 */
	public boolean stopSniffer = false;

	private Thread fromServer;

	private Thread fromClient;

	public TreatMessage tm;

	/**
	 * Registers this sniffer with the TreatMessage so the handler can reach it.
	 */
	public FixSnifferService(FixClientService client, Server server,
			TreatMessage tm, ClientConnectionStatus stsClient,
			ServerConnectionStatus stsServer) {
		if (tm == null) {
			new BadParametersException("parameter TreatMessage is null");
		}

		this.client = client;
		this.server = server;
		this.stsClient = stsClient;
		this.stsServer = stsServer;
		this.tm = tm;
		tm.setService(this);

	}

	public void serve(InputStream fluxIn, OutputStream fluxOut) {
		try {

			/**
			 * Attribution des flux IN and OUT du ClientService Ce qui provient
			 * du Socket personnel ou celui lié au serveur
			 */
			clientIn = fluxIn;
			clientOut = fluxOut;

			/**
			 * Attribution des flux IN and OUT du FixClient
			 */

			serverIn = client.getFluxIn();
			serverOut = client.getFluxOut();

			
			
			fromClient = new Thread("Client-Sniffer") {
				public void run() {
					try {

						// Each thread keeps its own buffer and text, so the two directions share
						// only the streams, tm and the status objects.
						byte[] bufferC = new byte[65535];
						String bufferToTreatC = "";

						// Le flux IN récupéré est-il dispo
						while (serverIn.available() != -1) {
							
							int chars_read_from_client = 0;
							// Blocks until client data arrives; -1 means the client closed, which
							// leaves the loop.
							chars_read_from_client = clientIn.read(bufferC, 0,  bufferC.length);

							if (chars_read_from_client > 0) {


								// The server receives the bytes unchanged, SOH included; only the
								// logged copy is rewritten.
								serverOut.write(bufferC, 0, chars_read_from_client);

								serverOut.flush();


								bufferToTreatC += new String(bufferC, 0,  chars_read_from_client);

								bufferToTreatC = bufferToTreatC.replace((char) 1, '|');
										

								tm.cutMessage(bufferToTreatC, "Client");
								bufferToTreatC = "";
							
							} else if (chars_read_from_client == -1) {
								break;
							}
						} // while

						// End-of-stream from the client is reported on the server status at level
						// 0, then every stream is closed and the listening server shut down.
						stsServer
								.setServerPhysicalStatus(false,
										"Connection interrupted by the Client",
										0);

						serverIn.close();
						serverOut.close();
						server.shutDownServer();
						clientIn.close();
						clientOut.close();
						stopSniffer = true;
						return;

					} catch (IOException ioe) {
						Log.setExceptionInfo(ioe);
						// Closes all four streams, including those the other thread is reading
						// from.
						closeStreams();
						stopSniffer = true;
						

					} // try
					
				}
			};
			fromClient.start();
			
			
			fromServer = new Thread("Server-Sniffer")
			{
				public void run()
				{			
					
					try {

						byte[] bufferS = new byte[65535];
						String bufferToTreatS = "";

						// Le flux IN récupéré est-il dispo
						while (clientIn.available() != -1) {
							

							int chars_read_from_serveur = 0;
							// Mirrors the client thread with roles swapped: upstream bytes go to
							// clientOut and are logged as "Server".
							chars_read_from_serveur = serverIn.read(bufferS, 0,
									bufferS.length);

							if (chars_read_from_serveur > 0) {

								clientOut.write(bufferS, 0,
										chars_read_from_serveur);

								clientOut.flush();

								bufferToTreatS += new String(bufferS, 0,
										chars_read_from_serveur);
								bufferToTreatS = bufferToTreatS.replace(
										(char) 1, '|');

									tm.cutMessage(bufferToTreatS, "Server");

								bufferToTreatS = "";

							} else if (chars_read_from_serveur == -1) {
								break;
							}

						} // while

						// An upstream close is reported on the client status at level 0 before the
						// same teardown.
						stsClient
								.setClientPhysicalStatus(false,
										"Connection interrupted by the Server",
										0);

						serverOut.close();
						serverIn.close();
						server.shutDownServer();
						clientIn.close();
						clientOut.close();
						stopSniffer = true;
						return;

					} catch (Exception e) {

						System.out.println("Exception Serveur " + e);
						closeStreams();
						stopSniffer = true;

					} // try
					
					
					
				}
			};
			fromServer.start();
			
			

			// serve blocks here for the whole session, so the caller's thread stays busy until one
			// direction ends.
			while (!stopSniffer) {
				Thread.sleep(100);
			}
			shutDownSniffer();

		} catch (Exception e) {
			Log.setExceptionInfo(e);
			shutDownSniffer();
		}
	}

	/**
	 * Each stream is checked for null and closed on its own, so one failing close does not stop
	 * the others from closing.
	 */
	private void closeStreams() {
		for (Closeable c : new Closeable[] { serverIn, serverOut, clientIn, clientOut }) {
			try {
				if (c != null)
					c.close();
			} catch (IOException e) {
				Log.setExceptionInfo(e);
			}
		}
	}

	/**
	 * Interrupts both relay threads and drops the references, so a second call does nothing.
	 */
	public void shutDownSniffer() {
		
		if (fromClient!= null && !fromClient.isInterrupted())
			fromClient.interrupt();
			
		if (fromServer!=null && !fromServer.isInterrupted())
			fromServer.interrupt();
		
		fromClient=null;
		fromServer=null;
		
		
	}
}
