package com.syvaren.framework.protocols.gl.interfaces;

import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.GLFrame;

/**
 * Receiver of GLFrame objects; the immediately flag asks for the frame to be interpreted at once
 * rather than later.
 */
public interface GLframeReceiver {
    
    /**
     * Add a new GLFrame to the receiver.
     * @param t_frame The frame.
     * @param immediately Do we have to intent the frame interpretation immediately.
     */
    void addGLframe(GLFrame t_frame, boolean immediately) throws BadParametersException;
    
}
