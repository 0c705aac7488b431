package com.caldalix.sclib.codec;

/**
 * encode an integer using the adaptive integer format of NumberCodec
 *
 */
final class PackedEncoder implements IntEncoder {
	PackedEncoder() { }
	
	@Override
	public final int encode(int value, byte[] frame, int location)
	{
		// Output length depends on the value. NumberCodec's count is passed through unchanged.
		return NumberCodec.encodeIntAdaptive(value, frame, location);
	}

}
