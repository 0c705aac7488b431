/*
 * Checked exception that signals an allocation failure, with or without a message describing it.
 */
package com.obvevex.ostp.frontend.PostTradeAllocation;

public final class AllocationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param s the error
	 */
	public AllocationException(String s) {
		super(s);
	}

	public AllocationException() {
		super();
	}

}
