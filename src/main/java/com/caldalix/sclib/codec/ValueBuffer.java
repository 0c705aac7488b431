package com.caldalix.sclib.codec;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * Accessor to arrays for holding values of double[10], int[10] or String[10] type.
 * Instances are recycled through a bounded static pool.
 */
public final class ValueBuffer extends ByteArrayPool {
	
	public static synchronized ValueBuffer acquire()
	{
		ValueBuffer item = null;
		try {
			// -- reclaim the value from the pool
			item = (ValueBuffer) pool2.pop();
			// poolSize follows the stack size. Access is synchronized because the pool is static
			// and shared.
			poolSize--;
		} catch (EmptyStackException ex) {
			// -- create a new value
			item = new ValueBuffer();
		}
		return item;
	}

	
	public static synchronized void release(ValueBuffer item)
	{
		// Beyond 10 pooled items, released buffers are dropped.
		if (poolSize < maxPoolSize) {
			pool2.push(item);
			poolSize++;
		}
	}
	
	/**
	 * The arrays are not cleared on release, so an acquired buffer may hold earlier values.
	 */
	int[]			ints = new int[10];
	double[]		doubles = new double[10];
	String[]		strings = new String[10];

	
	private static Stack pool2 = new Stack(); 
	private static int poolSize = 0; 
	private static int maxPoolSize = 10;
}
