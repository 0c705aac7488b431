package com.syvaren.framework.protocols.gl.interfaces;

/**
 * QUERY_CLIENT and QUERY_SERVER double as indexes into QUERY_ARRAY, so the labels must stay in the
 * same order as the identifiers.
 */
public interface DataInterface {
    
    /** client query identifier */
    public static final int QUERY_CLIENT = 0;
    
    /** server query identifier */
    public static final int QUERY_SERVER = 1;
    
    /** queries label */
    public static final String [] QUERY_ARRAY = {
        "Client", "Server"
    };
    
    /**
     * Max item number of a frame.
     */
    public static final int MAX_SIZE = 10240;
    
}
