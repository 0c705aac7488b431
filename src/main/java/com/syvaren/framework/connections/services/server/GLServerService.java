package com.syvaren.framework.connections.services.server;

import com.syvaren.framework.connections.interfaces.LevelErrorStatus;
import com.syvaren.framework.connections.interfaces.ServerConnectionStatus;
import com.syvaren.framework.connections.interfaces.Service;
import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.GLStreamListener;
import com.syvaren.framework.protocols.gl.interfaces.DataInterface;
import com.syvaren.framework.protocols.gl.interfaces.GLframeReceiver;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves one GL connection by handing the input stream to a GLStreamListener and waiting until it
 * stops.
 */
public class GLServerService implements Service, DataInterface,
		LevelErrorStatus {

	private ServerConnectionStatus sts;

	private LoadGLXML loadGLXML;
	
	private GLframeReceiver frameReceiver;

	private OutputStream exportBIN = null;

	private String exportXML = null;

	/**
	 * 
	 * @param loadGLXML
	 *            a set of GL Messual description
	 * @param sts
	 *            the ServerConnectionSattus object used to monitor the GL
	 *            server
	 * @param exportBIN
	 *            OutputStream on which the Bytes of GL frames will be written
	 * @param exportXML
	 *            the name of the file on with all GL frames will be converted
	 *            as XML strings.
	 * @throws BadParametersException
	 */
	public GLServerService(LoadGLXML loadGLXML, ServerConnectionStatus sts,
			OutputStream exportBIN, String exportXML) throws BadParametersException {
		// Only loadGLXML is checked; sts, exportBIN and exportXML may be null.
		super();
		if (loadGLXML == null)
			throw new BadParametersException("parameter loadGLXML is null");
		this.sts = sts;
		this.loadGLXML = loadGLXML;
		this.exportBIN = exportBIN;
		this.exportXML = exportXML;
	}

	public void serve(InputStream in, OutputStream out) {
		GLStreamListener gsl;
		try {
			gsl = new GLStreamListener(loadGLXML);
			// The receiver must be set through setframeReceiver before serve runs to take effect.
			if (frameReceiver!=null)
			gsl.getFrameManager().setFrameReceiver(frameReceiver);
			// The listener is started before the export outputs are attached, so the first frames
			// may arrive before exportBIN or exportXML are in place.
			gsl.start(in,0,false);
			if (exportBIN != null) {
				gsl.addOutputStream(exportBIN);
			}
			if (exportXML != null) {
				gsl.setFileXML(exportXML);
			}
			 // The 500 ms pause gives the listener time to start so isRunning does not return
			 // false straight away.
			 Thread.sleep(500);
			// Polls every 100 ms; an interrupt during this inner sleep is swallowed and polling
			// carries on.
			while (gsl.isRunning()) {

				try {
					Thread.sleep(100);
				} catch (Exception e) {

				}
			}

		} catch (InterruptedException e) {
			 
		} catch (Exception ioe) {

			Log.setDebugInfo(ioe.getMessage(), this);

		}
		// Both streams are closed after every exit from the loop, whether it ended normally or
		// with an error.
		try {
			out.close();
			in.close();
		} catch (Exception ioe) {

			Log.setExceptionInfo(ioe);

		}
	}
	public void setframeReceiver(GLframeReceiver receiver)
	{
		frameReceiver=receiver;
	}
}
