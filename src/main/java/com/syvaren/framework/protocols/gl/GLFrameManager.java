/*
 * Turns each raw frame into a numbered GLFrame, hands it to an optional receiver, appends its XML
 * form to an optional log file and copies the raw bytes to every registered buffered output
 * stream. setFileXML creates the log as a <GL> root followed only by its closing tag. process
 * keeps that shape by overwriting the closing tag, appending the element, then writing the tag
 * again.
 */
package com.syvaren.framework.protocols.gl;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.interfaces.DataInterface;
import com.syvaren.framework.protocols.gl.interfaces.GLframeReceiver;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;
import com.syvaren.framework.protocols.gl.xml.interfaces.Tags;
import com.syvaren.framework.tools.XMLWritter;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.SocketException;
import java.util.Vector;

public class GLFrameManager implements DataInterface, Tags {
	
	private static String OPEN_GL_TAG="<GL>";	
	private static String CLOSE_GL_TAG="</GL>";

	private byte[] frame=null;	
	private GLframeReceiver frameReceiver=null;
	/**
	 * Holds only BufferedOutputStream entries, as process casts each one.
	 */
	private Vector outPutStreams=new Vector();
	private int nbProcess=0;
	private String fileXML=null;
	/**
	 * Opened by setFileXML before fileXML is set, so a non-null fileXML in process always comes
	 * with an open handle.
	 */
	private RandomAccessFile raf=null;
	private LoadGLXML loadGLXML=null;		
	
	public GLFrameManager(LoadGLXML loadGLXML) throws BadParametersException {
		if (loadGLXML==null)
			throw new BadParametersException("parameter loadGLXML is null");
		this.loadGLXML=loadGLXML;		
	}
				
	/**
	 * nbProcess gives each frame its number, starting at 0. It returns null if writing the log
	 * fails, but the frame has already gone to the receiver by then. A stream whose connection is
	 * lost is dropped and the others still get the frame.
	 */
	public GLFrame process(byte[] frame, int typeOfQuery) throws BadParametersException {
		if (frame==null)
			throw new BadParametersException("parameter frame is null");
		if (
			(typeOfQuery!=DataInterface.QUERY_CLIENT) &&
			(typeOfQuery!=DataInterface.QUERY_SERVER)
		   )
			throw new BadParametersException("parameter typeOfQuery must be QUERY_CLIENT|QUERY_SERVER");
		try {
			this.frame=frame;			
			GLFrame dg=new GLFrame(loadGLXML,frame,typeOfQuery,nbProcess);			
			nbProcess++;
			if (frameReceiver!=null)
				frameReceiver.addGLframe(dg,false);
			// the two directions of a sniffer each have a manager writing the same file: one at a time
			if (fileXML!=null) synchronized (GLFrameManager.class) {
				// blank out the closing tag before appending the new frame
				raf.seek(raf.length()-CLOSE_GL_TAG.length());
				String tmp="";
				while (tmp.length()<CLOSE_GL_TAG.length())
					tmp+=" ";
				raf.write(tmp.getBytes());

								
				// writeXML is given the file name and writes through its own handle. raf.length()
				// afterwards reflects the grown file, and indiceDeb marks where the appended text
				// starts.
				long indiceDeb=raf.getFilePointer();
				XMLWritter.writeXML(fileXML,dg.toElement(),true);
				// blank out the XML declaration written with the appended element
				raf.seek(indiceDeb);																
				tmp="";
				// As many spaces as the declaration has characters. The file stays one document,
				// with whitespace where the old tag and the declaration were.
				while (tmp.length()<"<?xml version=\"1.0\" encoding=\"UTF-8\"?>".length())
					tmp+=" ";
				raf.write(tmp.getBytes());
				
				raf.seek(raf.length());
				raf.write(CLOSE_GL_TAG.getBytes());
			}
			BufferedOutputStream bos=null;			
			for (int i=0;i<outPutStreams.size();i++) {
				bos=((BufferedOutputStream)outPutStreams.get(i));				
				try {
					// Any IOException other than SocketException leaves the loop through the outer
					// catch, so later streams miss this frame and null is returned.
					bos.write(frame);
					bos.flush();
				}
				catch (SocketException se) {
					Log.setDebugInfo("connection lost while writing on output stream",this);
					outPutStreams.remove(i);
					i--;
				}
				bos=null;
			}
			return dg;
		}
		catch (SocketException se) {
			Log.setDebugInfo("connection lost while writing on output stream",this);			
		}
		catch (Exception e) {
			Log.setExceptionInfo(e);
		}				
		return null;
	}	
	
	public GLFrame process(byte[] frame, int typeOfQuery, String error) throws BadParametersException {
		if (frame==null)
			throw new BadParametersException("parameter frame is null");
		if (
			(typeOfQuery!=DataInterface.QUERY_CLIENT) &&
			(typeOfQuery!=DataInterface.QUERY_SERVER)
		   )
			throw new BadParametersException("parameter typeOfQuery must be QUERY_CLIENT|QUERY_SERVER");		
		try {
			// When the inner call returns null, addError throws, the exception is logged and null
			// comes back here too.
			GLFrame dg=process(frame,typeOfQuery);
			dg.addError(error);
			return dg;
		}
		catch (Exception e) {
			Log.setExceptionInfo(e);
		}
		return null;
		
	}


	public void setFrameReceiver(GLframeReceiver frameReceiver) throws BadParametersException {
		if (frameReceiver==null)
			throw new BadParametersException("parameter frameReceiver is null");
		this.frameReceiver=frameReceiver;
	}
	
	public void addOutputStream(BufferedOutputStream bos) throws BadParametersException {
		if (bos==null)
			throw new BadParametersException("parameter bos is null");
		outPutStreams.add(bos);
	}
	
	/**
	 * Truncates any existing file. On failure the error is logged and fileXML and raf keep their
	 * previous values.
	 */
	public void setFileXML(String fileXML) {
		try {
			FileOutputStream fos=new FileOutputStream(fileXML);
			fos.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".getBytes());	
			fos.write(new StringBuffer(OPEN_GL_TAG).append("\n").toString().getBytes());
			fos.write(CLOSE_GL_TAG.getBytes());
			fos.flush();
			fos.close();
			fos=null;
			raf=new RandomAccessFile(fileXML,"rw");					
			this.fileXML=fileXML;
		}
		catch (Exception e) {
			Log.setExceptionInfo(e);
		}
		
	}
	
	public void removeOutputStream(BufferedOutputStream bos) {
		// Removes the first equal entry; a stream that was never registered is ignored.
		outPutStreams.remove(bos);
	}	
	
}
