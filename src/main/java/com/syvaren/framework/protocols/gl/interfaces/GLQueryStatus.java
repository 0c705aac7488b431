package com.syvaren.framework.protocols.gl.interfaces;

/**
 * Callback for query status changes; direction is expected to be QUERY_CLIENT or QUERY_SERVER from
 * DataInterface.
 */
public interface GLQueryStatus {
    
    /**
     * Receive a new GLQuery status.
     * @param direction The query direction.
     * @param status The new query status.
     */
    void receiveQuery(int direction, int status);
    
}
