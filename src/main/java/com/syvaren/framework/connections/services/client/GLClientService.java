package com.syvaren.framework.connections.services.client;

import com.syvaren.framework.connections.interfaces.ClientConnectionStatus;
import com.syvaren.framework.connections.interfaces.LevelErrorStatus;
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
 * Class GLClientService
 *
 * define a client service for a GL socket
 */
public class GLClientService implements Service, DataInterface, LevelErrorStatus {

    //Status of the connection
    private ClientConnectionStatus sts;

    //Stream which is used to receive information from the remote Server
    private InputStream serverFluxIn;

    //Stream which is used to send information to the remote Server
    private OutputStream serverFluxOut;

    //Reference to the object which loads all the GL frames
    private LoadGLXML loadGLXML = null;

    //Reference to the frameReceiver given to the frame manager
    private GLframeReceiver frameReceiver = null;

    //Type of the incoming reply
    private int type = 0;

    //Object used to handle the flux
    private GLStreamListener gsl;

    //Boolean running
    private boolean isRunning = false;

    //Output where to write the binary flux
    private OutputStream exportBIN = null;
    //File where to write the XML
    private String exportXML = null;

    /**
     * Constructor of the class
     * @param type : type of reply (0 or 1)
     * @throws com.syvaren.framework.log.exceptions.BadParametersException : parameter check failed
     */
    public GLClientService(int type, LoadGLXML loadGLXML, ClientConnectionStatus sts, OutputStream exportBIN, String exportXML) throws BadParametersException {
        if (loadGLXML == null)
            throw new BadParametersException("parameter loadGLXML is null");
        // Only reply types 0 and 1 are accepted.
        if ((type != 0) && (type != 1))
            throw new BadParametersException("type (" + type + ") must be " + 0 + "|" + 1);

        this.sts = sts;
        this.loadGLXML = loadGLXML;
        this.type = type;
        this.exportBIN = exportBIN;
        this.exportXML = exportXML;
    }

    /**
     * serve method
     * @param in InputStream: Flux from the remote Server
     * @param out OutputStream: Flux to the remote Server
     */
    public void serve(InputStream in, OutputStream out) {
        isRunning = true;
        try {
            this.serverFluxIn = in;
            this.serverFluxOut = out;

            // A new listener is made for each serve call; addOutputStream and setFileXML throw a
            // NullPointerException if called before serve.
            gsl = new GLStreamListener(loadGLXML);
            if (exportBIN != null)
                gsl.addOutputStream(exportBIN);
            if (exportXML != null)
                gsl.setFileXML(exportXML);
            if (frameReceiver != null)
                gsl.getFrameManager().setFrameReceiver(frameReceiver);

            gsl.start(serverFluxIn, type, false);
            // Gives the listener time to start before its running state is polled.
            Thread.sleep(500);

            //wait for the current GLStreamListener to stop by itself
            while (gsl.isRunning() && isRunning) {
                Thread.sleep(100);
            }
            // isRunning still true means the listener stopped by itself, so the loss is reported
            // as FATAL; the flag is not cleared anywhere else in this class.
            if (isRunning && sts != null) {
                sts.setClientPhysicalStatus(false, "Connection lost", FATAL);
            }
        } catch (InterruptedException e) {
        } catch (Exception ioe) {
            Log.setExceptionInfo(ioe);
        }
        try {
            // Both streams are closed whatever way the loop ended; a null stream here is caught
            // and logged.
            serverFluxOut.close();
            serverFluxIn.close();
        } catch (Exception ioe) {
            Log.setExceptionInfo(ioe);
        }
        isRunning = false;
    }

    /**
     * set the current FrameReceiver in order to treat the incoming information
     * @param receiver FrameReceiver: reference to the object used to treat the incoming information
     */
    public void setframeReceiver(GLframeReceiver receiver){
        this.frameReceiver = receiver;
    }

    public OutputStream getServerFluxOut() {
        return serverFluxOut;
    }

    /**
     * adds an OutputStream
     * @param out nonnull
     * @throws com.syvaren.framework.log.exceptions.BadParametersException parameters check failed
     */
    public void addOutputStream(OutputStream out) throws BadParametersException {
        if (out == null) throw new BadParametersException("parameter out is null");
        gsl.addOutputStream(out);
    }

    /**
     * set a fileXML
     * @param fileXML nonnull
     * @throws com.syvaren.framework.log.exceptions.BadParametersException parameters check failed
     */
    public void setFileXML(String fileXML) throws BadParametersException {
        if (fileXML == null) throw new BadParametersException("parameter fileXML is null");
        gsl.setFileXML(fileXML);
    }

    public boolean isRunning() {
        return isRunning;
    }
}
