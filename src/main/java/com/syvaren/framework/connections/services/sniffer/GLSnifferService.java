package com.syvaren.framework.connections.services.sniffer;

import com.syvaren.framework.connections.interfaces.LevelErrorStatus;
import com.syvaren.framework.connections.interfaces.Service;
import com.syvaren.framework.connections.services.client.GLClientService;
import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.GLStreamListener;
import com.syvaren.framework.protocols.gl.interfaces.DataInterface;
import com.syvaren.framework.protocols.gl.interfaces.GLframeReceiver;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sniffs GL traffic by decoding each direction with its own listener: gsl for client input,
 * clientService for server input.
 */
public class GLSnifferService implements Service, LevelErrorStatus,
		DataInterface {

	private LoadGLXML loadGLXML;

	private GLClientService clientService;
	
	private GLframeReceiver frameReceiver;

	private OutputStream exportBIN = null;

	private String exportXML = null;

	/**
	 * 
	 * @param loadGLXML
	 *            a set of GL Messual description
	 * @param clientService
	 *            a client
	 * @param exportBIN
	 *            OutputStream on which the Bytes of GL frames will be written
	 * @param exportXML
	 *            the name of the file on with all GL frames will be converted
	 *            as XML strings.
	 * @throws BadParametersException
	 */
	public GLSnifferService(LoadGLXML loadGLXML, GLClientService clientService,
			OutputStream exportBIN, String exportXML) throws BadParametersException {
		super();
		if (clientService == null)
			throw new BadParametersException("parameter client is null");
		if (loadGLXML == null)
			throw new BadParametersException("parameter loadGLXML is null");

		this.clientService = clientService;

		this.loadGLXML = loadGLXML;
		this.exportBIN = exportBIN;
		this.exportXML = exportXML;
	}

	public void serve(InputStream in, OutputStream out) {
		GLStreamListener gsl;
		try {

			gsl = new GLStreamListener(loadGLXML);
			// Client frames go on to the server through the client service's output stream.
			gsl.addOutputStream((clientService.getServerFluxOut()));
			// Server frames arriving through clientService are relayed back out to the client.
			clientService.addOutputStream((out));

			if (exportBIN != null) {

				// The client's frames; the server's reach exportBIN once, through the client service.
				gsl.addOutputStream(exportBIN);

			}
			if (exportXML != null) {

				// One file per capture: made here, when the client joins; the client service, which
				// has written to the same file since it connected, goes on appending to it.
				gsl.setFileXML(exportXML);
			}
			
			if (frameReceiver!=null)
				gsl.getFrameManager().setFrameReceiver(frameReceiver);

			// Every output is attached before start, unlike in GLServerService.
			gsl.start(in, 0,false);

			Thread.sleep(500);

			// Stops as soon as either side stops running.
			while (gsl.isRunning() && clientService.isRunning()) {
				Thread.sleep(100);
			}

		} catch (InterruptedException e) {

		} catch (Exception ioe) 
		{

			Log.setDebugInfo(ioe.getMessage(), this);
		}
		
		try 
		{

			out.close();
			in.close();

		} catch (Exception ioe) 
		{

			Log.setExceptionInfo(ioe);
		}
	}
	
	public void setframeReceiver(GLframeReceiver receiver)
	{
		frameReceiver=receiver;
	}
}
