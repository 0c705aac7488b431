package com.syvaren.framework.protocols.gl.interfaces;

/**
 * Callback that receives an integer advance value; the meaning of the value is left to the caller.
 */
public interface AdvanceListener {
    
    /**
     * Set the advance value.
     * @param advance The advance value.
     */
    void setAdvance(int advance);
    
}
