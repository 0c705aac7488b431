package com.caldalix.sclib.codec;

/**
 * interface supporting the different way integers are encoded
 *
 */
interface IntEncoder {
	/**
	 * Implementations return the number of bytes written at location.
	 */
	int encode(int value, byte[] frame, int location);

}
