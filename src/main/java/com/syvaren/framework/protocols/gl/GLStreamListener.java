/*
 * Reads length-prefixed binary frames from an input stream on a thread of its own and passes each
 * complete frame to its GLFrameManager. Each pass reads a 24-byte header and decodes the total
 * frame length with GLCodageAll.decodeV35E from byte 2. It then reads the rest into a reused
 * buffer, copies the frame out, and sends the copy first to the listener's own output streams,
 * then to the manager. In file mode the loop stops once available() reports no bytes; otherwise it
 * runs until end of stream, an I/O error or stop(). A bad length, or a frame cut off after its
 * header, is passed on with an error message and ends the thread.
 */
package com.syvaren.framework.protocols.gl;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.interfaces.AdvanceListener;
import com.syvaren.framework.protocols.gl.interfaces.DataInterface;
import com.syvaren.framework.protocols.gl.jni.GLCodageAll;
import com.syvaren.framework.protocols.gl.jni.interfaces.GLFrameInterface;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;
import com.syvaren.framework.tools.interfaces.SystemInformations;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class GLStreamListener implements Runnable, GLFrameInterface, DataInterface {  
    private InputStream inputStream=null;        
    private Thread thread=null;
    private GLFrameManager frameManager=null;
    private AdvanceListener streamAdvanceListener=null;
    private int typeOfQuery=-1;
    private boolean isRunning=false;
    private boolean isFile=false;
    private LoadGLXML loadGLXML=null;
    /**
     * Created by the first addOutputStream; separate from the manager's own stream list.
     */
    private Vector outputStreams=null;
    	
	public GLStreamListener(LoadGLXML loadGLXML) throws BadParametersException {
		if (loadGLXML==null)
			throw new BadParametersException("parameter loadGLXML is null");
		this.loadGLXML=loadGLXML;
		this.frameManager=new GLFrameManager(this.loadGLXML);            
	}

	
	public void run() {        		
    	try {
    		// Becomes true only once the thread runs, so isRunning() just after start may still
    		// return false.
    		isRunning=true;
    		int[] intArray=new int[1];            
    		byte[] tmp=null;
    		// Frames longer than this 51200-byte buffer are rejected by the length check below.
    		byte[] frame=new byte[51200];
			// Bytes read over all frames, reported cumulatively to the advance listener, e.g. 24
			// then 100 when a 100-byte first frame arrives in two reads.
			int offset=0;			    		
            while (inputStream!=null && (inputStream.available()!=0 || !isFile)) {    
                int nbRead=0;            
                int lgframe=0;            
                int ret=0;
                
                // read the frame header
            	while (nbRead<24) {
            		try {
	                    ret=inputStream.read(frame,nbRead,(24-nbRead));
	                    // End of stream anywhere in the header, even part way, ends the thread
	                    // without passing those bytes on; I/O errors end it without a log entry.
	                    if (ret==-1) {
	                    	isRunning=false;
	                    	return;
	                    }
	                    nbRead+=ret;                                        
	                    offset+=ret;
	                    if (streamAdvanceListener!=null) {
	                    	streamAdvanceListener.setAdvance(offset);	                    	
	                    }
            		}                       
                    catch (IOException e) {                          
                    	isRunning=false;                    	
                    	return;
                    }                                    
                    catch (Exception e) {
    					Log.setExceptionInfo(e);
    					isRunning=false;                    	
                    	return;
                    } 
            	}                                    																            		                        
				// the header holds the total frame length
				GLCodageAll.decodeV35E(frame,2,intArray);	
				lgframe=intArray[0];            
				// E.g. a decoded length of 10 is below the 24 header bytes, and 60000 exceeds the
				// buffer. Either way the header alone goes to the manager with the error and the
				// thread ends.
				if (lgframe<nbRead || lgframe>frame.length) {
					tmp=new byte[nbRead];
					System.arraycopy(frame,0,tmp,0,nbRead);
					try {
						frameManager.process(tmp,typeOfQuery,new StringBuffer("invalid frame length in header: ").append(lgframe).toString());
					}
					catch (BadParametersException e) {
						Log.setExceptionInfo(e);
					}
					tmp=null;
					isRunning=false;
					return;
				}
				while (nbRead<lgframe) {
					try {	            
	                    // Only the missing part is requested, so a read never runs past this frame
	                    // into the next one.
	                    ret=inputStream.read(frame,nbRead,(lgframe-nbRead));	                  	                    	                    
	                    if (ret==-1) {
	                    	// The bytes read so far, the header and any partial body, go to the
	                    	// manager with this message.
	                    	tmp=new byte[nbRead];
	                    	System.arraycopy(frame,0,tmp,0,nbRead);
	                    	try {
		                    	frameManager.process(tmp,typeOfQuery,"only the header has been received");	                                                    
	                        }
	                        catch (BadParametersException e) {
	        					Log.setExceptionInfo(e);	        					
	                        }                    		                    		                    	
	                    	tmp=null;
	                    	isRunning=false;                    	                    	
	                    	return;
	                    } 
						nbRead+=ret;
		                offset+=ret;
		                if (streamAdvanceListener!=null) {
		                	streamAdvanceListener.setAdvance(offset);	                    	
		                }	                                                
					}
					catch (IndexOutOfBoundsException iobe) {
						Log.setDebugInfo("error of index:",this);
						Log.setDebugInfo(new StringBuffer("\tframe.length   = ").append(frame.length).toString());						
						Log.setDebugInfo(new StringBuffer("\tnbRead            = ").append(nbRead).toString());
						Log.setDebugInfo(new StringBuffer("\tlgframe-nbRead = ").append(lgframe-nbRead).toString());															
					}
	                catch (IOException e) {                                                        
	                	isRunning=false;                    	
                    	return;
	                }
                    catch (Exception e) {
    					Log.setExceptionInfo(e);
    					isRunning=false;                    	
                    	return;
                    }			                
				}	
														
				// Copied out because the buffer is overwritten by the next frame while the manager
				// keeps the array it is given.
				tmp=new byte[lgframe];
            	System.arraycopy(frame,0,tmp,0,lgframe);
            	
    			// Raw forwarding happens before the manager's processing, so readers of these
    			// streams get the frame even if that processing then fails.
    			transmitStream(tmp);
            	
            	try {
                	frameManager.process(tmp,typeOfQuery);            	                                
                }
                catch (BadParametersException e) {
					Log.setExceptionInfo(e);                    	
                }
            	

                nbRead=0;                        
                tmp=null;                   
            }
    	}
    	catch (Exception e) {
    		Log.setExceptionInfo(e);
    	}
    	isRunning=false;
	}
	
	public void start(InputStream inputStream, int typeOfQuery, boolean isFile) throws BadParametersException {
		if (inputStream==null)
			throw new BadParametersException("inputStream is null");
		if (
			(typeOfQuery!=DataInterface.QUERY_CLIENT) &&
			(typeOfQuery!=DataInterface.QUERY_SERVER)
		   )
			throw new BadParametersException("parameter typeOfQuery must be QUERY_CLIENT|QUERY_SERVER");		
		
		this.inputStream=inputStream;
		this.typeOfQuery=typeOfQuery;
		this.isFile=isFile;
    	// Runs in the thread group SystemInformations.tg.
    	thread=new Thread(SystemInformations.tg,this,"GLStreamListener");
    	thread.start();		
	}
	
	public void stop() {
		try {
			if (thread!=null) {
				// Ends the thread forcibly; clearing inputStream also makes the loop condition
				// fail.
				thread.stop();
				thread=null;
				inputStream=null;		
			}
		}
		catch (Exception e) {
			Log.setExceptionInfo(e);
		}
		// Set false even when no thread was started.
		this.isRunning=false;					
	}
	

	/**
	 * GLFileBinReader configures the receiver on this manager before calling start.
	 */
	public GLFrameManager getFrameManager() {
		return frameManager;
	}
	

	public boolean isRunning() {
		return isRunning;
	}
	

	public void setStreamAdvanceListener(AdvanceListener streamAdvanceListener) {
		this.streamAdvanceListener=streamAdvanceListener;
	}
		
	private void transmitStream(byte[] message) {
		if (outputStreams==null)
			return;
		
		int nb=outputStreams.size();
		OutputStream out=null;
		
		for (int i=0;i<nb;i++) {
			try {
				out=(OutputStream) outputStreams.get(i);
				out.write(message);
				out.flush();				
			}
			catch (Exception e) {
				// A failed stream (a client gone) is dropped; the copy goes on to the streams after it.
				outputStreams.remove(i--);
				nb--;
			}
			
		}		
	}
	
	public void addOutputStream(OutputStream out) throws BadParametersException {
		if (out==null)
			throw new BadParametersException("parameter out is null");
		// Created lazily, so transmitStream treats a null list as having no copies to send.
		if (outputStreams==null)
			outputStreams=new Vector();
		outputStreams.add(out);
	}
	
	public void setFileXML(String fileXML) throws BadParametersException {
		if (fileXML==null)
			throw new BadParametersException("parameter fileXML is null");
		// The manager is created in the constructor, so the log is always passed on, and every
		// frame processed afterwards is appended to it.
		if (this.frameManager!=null)
				frameManager.setFileXML(fileXML);		
	}
	
}
