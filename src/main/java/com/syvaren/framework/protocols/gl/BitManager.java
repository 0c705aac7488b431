/*
 * Sets and tests single bits in a byte array, addressing bit bitPos counted from byte pos, with
 * bit 0 the least significant bit of each byte. Negative arguments and positions past the array
 * end are reported as BadParametersException.
 */
package com.syvaren.framework.protocols.gl;

import com.syvaren.framework.log.exceptions.BadParametersException;

public class BitManager {
    public static void setBit(byte[] array, final int pos, final int bitPos) throws BadParametersException{        
    	if (array==null)
    		throw new BadParametersException("parameter array is null");
    	if (pos<0)
    		throw new BadParametersException("parameter pos must be positif");
    	if (bitPos<0)
    		throw new BadParametersException("parameter bitPos must be positif");
    	
    	try {
    		// E.g. pos 2 with bitPos 11 targets byte 3 with mask 1<<3.
    		array[pos+bitPos/8] |= 1 <<(bitPos%8);
    	}
    	catch (ArrayIndexOutOfBoundsException ae) {
    		throw new BadParametersException("indice out of the array (setBit)");
    	}
    }
    
    public static boolean isBitSet (byte[] array, final int pos, final int bitPos) throws BadParametersException {
    	if (array==null)
    		throw new BadParametersException("parameter array is null");
    	if (pos<0)
    		throw new BadParametersException("parameter pos must be positif");
    	if (bitPos<0)
    		throw new BadParametersException("parameter bitPos must be positif");

    	byte x;

    	try {
    		x = array[pos+bitPos/8];
    		// The shift on a signed byte extends the sign, but only bit 0 is tested afterwards, so
    		// the result is unaffected.
    		x >>= (bitPos%8);
    		if ((x & 1) > 0) {
    			return true;
    		}
    		else
    			return false;    		
    	}
    	catch (ArrayIndexOutOfBoundsException ae) {
    		throw new BadParametersException("indice out of the array (isBitSet)");
    	}
    }    	        
}
