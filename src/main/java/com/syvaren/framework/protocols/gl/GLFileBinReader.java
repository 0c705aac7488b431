/*
 * Replays a binary file of frames by opening it and handing the buffered stream to a new
 * GLStreamListener in file mode, after passing on the frame receiver and progress listener set
 * beforehand. Parsing runs on the listener's own thread, so read returns as soon as that thread is
 * started, not when the file has been consumed.
 */
package com.syvaren.framework.protocols.gl;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.interfaces.AdvanceListener;
import com.syvaren.framework.protocols.gl.interfaces.DataInterface;
import com.syvaren.framework.protocols.gl.interfaces.GLframeReceiver;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class GLFileBinReader {
	private GLframeReceiver frameReceiver=null;
	private AdvanceListener advanceListener=null;
	private LoadGLXML loadGLXML=null;

	public GLFileBinReader(LoadGLXML loadGLXML) throws BadParametersException {
		this.loadGLXML=loadGLXML;		
	}

	/**
	 * Receiver and advance listener must be set before this call, and each call starts an
	 * independent listener. Returns false, after logging, when the file cannot be opened or
	 * starting fails.
	 */
	public boolean read(String file, int typeOfQuery) throws BadParametersException {
		if (
			(typeOfQuery!=DataInterface.QUERY_CLIENT) &&
			(typeOfQuery!=DataInterface.QUERY_SERVER)
		   )
			throw new BadParametersException("parameter type must be QUERY_CLIENT|QUERY_SERVER");
		if (file==null)
			throw new BadParametersException("parameter file is null");
		
		try {
			FileInputStream fis=new FileInputStream(new File(file));
			GLStreamListener gsl=new GLStreamListener(loadGLXML);
			// The receiver is passed on only when set, since setFrameReceiver rejects null.
			if (frameReceiver!=null)
				gsl.getFrameManager().setFrameReceiver(frameReceiver);
			if (advanceListener!=null) {
				gsl.setStreamAdvanceListener(advanceListener);				
			}
			gsl.start(new BufferedInputStream(fis), typeOfQuery, true);						
			gsl=null;
			fis=null;
			return true;
		}
		catch (FileNotFoundException e) {
			Log.setError(new StringBuffer("the file ").append(file).append(" cannot be read (").append(e.getMessage()).append(")").toString());			
			Log.setExceptionInfo(e);
		}
		catch (Exception e) {
			Log.setExceptionInfo(e);			
		}						
		return false;
	}

	public void setAdvanceListener(AdvanceListener advanceListener) {
		this.advanceListener=advanceListener;
	}

	public void setframeReceiver(GLframeReceiver frameReceiver) {
		this.frameReceiver=frameReceiver;
	}

}
