package com.caldalix.sclib.codec;

/**
 * encode an integer in the small integer format of NumberCodec.
 *
 */
final class IntegerEncoder implements IntEncoder {
	IntegerEncoder() {}
	
	@Override
	public final int encode(int value, byte[] frame, int location)
	{
		// The byte count from NumberCodec's small-int format is passed through unchanged.
		return NumberCodec.encodeSmallInt(value, frame, location);
	}


}
