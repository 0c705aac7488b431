package com.obvevex.ostp.clientserver.exception;

/**
 * An object whose state can be exported to and restored from an array of strings.
 */
public interface ValueCarrier
{
    /**
     * Implementations here read the second entry of the array and ignore the first.
     */
    void setValues(String[] values);
    String[] getValues();
}
