package com.caldalix.sclib.codec;

/**
 * encode the lowest byte of an int.
 */
final class SingleByteEncoder implements IntEncoder {
	  
	SingleByteEncoder() { }
	
	
	@Override
	public final int encode(int value, byte[] frame, int location)
	{
	    // Only the low 8 bits are kept: 300 writes 44.
	    byte b1 = (byte)value;
	    frame[location] = b1;
	    return 1;
	}


}
