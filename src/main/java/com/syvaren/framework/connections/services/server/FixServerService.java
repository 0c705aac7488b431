/*
 * Serves one FIX connection. serve reads the incoming stream in chunks, shows each chunk's SOH
 * separators as '|' and hands it to the TreatMessage tagged "Client". sendMessage does the reverse
 * for outgoing text, turning '|' back into SOH before writing to the same connection. The
 * constructor registers this service with the TreatMessage, which lets the handler reply through
 * sendMessage. sendMessage only writes once serve has stored the output stream, and returns false
 * before that.
 */
package com.syvaren.framework.connections.services.server;

import com.syvaren.framework.connections.Server;
import com.syvaren.framework.connections.interfaces.LevelErrorStatus;
import com.syvaren.framework.connections.interfaces.ServerConnectionStatus;
import com.syvaren.framework.connections.interfaces.Service;
import com.syvaren.framework.log.Log;
import com.syvaren.framework.protocols.fix.treatment.TreatMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FixServerService implements Service, LevelErrorStatus {

	Server server;

	ServerConnectionStatus sts;

	private InputStream serverFluxIn;

	private TreatMessage tm;

	private OutputStream serverFluxOut;

	/**
	 * Each instance of this class has its own read buffer; 65535 bytes is the most
	 * taken in by one read call.
	 */
	byte[] buffer = new byte[65535];

	/**
	 * Set true when serve starts and false when its loop ends or an IOException occurs;
	 * getCanSendMsg exposes it.
	 */
	private boolean canSendMess = false;

	String bufferToTreat = "";

	public FixServerService(Server server, ServerConnectionStatus sts,
			TreatMessage tm) {
		this.server = server;
		this.sts = sts;
		this.tm = tm;
		tm.setService(this);
	}

	public void serve(InputStream in, OutputStream out) {
		try {

			serverFluxIn = in;
			serverFluxOut = out;
			canSendMess = true;
			// Ends through the break when read returns -1 (peer closed), or through an IOException
			// that jumps to the catch.
			while (serverFluxIn.available() != -1) {

				int chars_read = 0;
				chars_read = serverFluxIn.read(buffer, 0, buffer.length);

				if (chars_read > 0) {

					// Decoded with the platform default charset; each read is handled alone, so a
					// message split across two reads reaches cutMessage as two pieces.
					bufferToTreat += new String(buffer, 0, chars_read);

					// FIX field separator (SOH) is shown as '|'
					bufferToTreat = bufferToTreat.replace((char) 1, '|');

					tm.cutMessage(bufferToTreat, "Client");

					bufferToTreat = "";
				} else if (chars_read == -1) {

					break;

				}
				// Sleeps 100 ms after every read, whether or not data arrived.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Log.setExceptionInfo(e);
				}

			} // while

			
			canSendMess = false;
			// Resets the handler's logonSent flag, so the next connection served with this
			// TreatMessage starts with it false.
			tm.logonSent = false;

			serverFluxOut.close();
			serverFluxIn.close();

		} catch (IOException ioe) {
			canSendMess = false;
			Log.setDebugInfo(ioe.getMessage(), this);
			try {
				serverFluxOut.close();
			} catch (IOException e) {
				Log.setDebugInfo(e.getMessage(), this);
			}
			try {
				serverFluxIn.close();
			} catch (IOException e) {
				Log.setDebugInfo(e.getMessage(), this);
			}
		} 
	}

	public boolean sendMessage(String s) {

		try {
			if (serverFluxOut != null) {
				// For example "8=FIX.4.2|35=A|" goes out with byte 1 in place of each '|'.
				s = s.replace('|', (char) 1);

				serverFluxOut.write(s.getBytes());
				serverFluxOut.flush();
				return true;
			} else
				return false;
		} catch (IOException e) {
			Log.setExceptionInfo(e);
			// A failed write marks the server physically down at level 1 and the caller gets
			// false.
			sts
					.setServerPhysicalStatus(
							false,
							"Unable to send the Message because the connexion has been interrupted.",
							1);
			return false;
		}
	}
	
	public boolean getCanSendMsg()
    {
    	return canSendMess;
    }
	
    
	public void stopServer()
	{
		server.shutDownServer();
		
	}
	
}
