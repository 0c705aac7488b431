package com.caldalix.sclib.codec;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * A recycler for byte arrays through a pool mechanism.
 * The goal of the recycler is to save the creation and destruction of byte arrays.
 *
 */
public class ByteArrayPool {
	/**
	 * returns a byte array at least as long as the requested length
	 * @param length
	 */
	public byte[] allocate(int length)
	{
		byte[] result = null;
				
		try {
			// -- reclaim the value from the pool
			result = (byte[]) pool.pop();
			// The size is subtracted before the length check, so a pooled array that is too short
			// is dropped, not returned to the pool.
			poolBytes -= result.length;
			if (result.length < length) {
				result = new byte[length];
			}
		} catch (EmptyStackException ex) {
			// -- the pool is empty, allocate exactly the given length
			result = new byte[length];
		}
		
	    return result;
	}
		

	public void recycle(byte[] array)
	{
		// The cap is checked before adding, so the pool can exceed maxPoolBytes by up to one
		// array's length.
		if ( poolBytes < maxPoolBytes ) {
			pool.push(array);
			poolBytes += array.length;
		}
	}

	
	private Stack pool = new Stack();
	private int poolBytes = 0;
	private static int maxPoolBytes = 600000;
	TypedValue scratch = new TypedValue();


	protected ByteArrayPool() {}
}
