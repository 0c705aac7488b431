/*
 * Closes an order-book sequence with an order count and an execution count. accept sends it to the
 * visitor's end-of-book overload.
 */
package com.obvevex.ostp.clientserver.gateway.message;

/**
 * Marks end of orderbook (that is starts with OMResponseOrderBook messages)
 *
 */
public class OMResponseOrderBookEnd extends OMResponse {
	private static final long serialVersionUID = -3666217834489653649L;

	private int orderCount;
	private int execCount;

	@Deprecated
	public OMResponseOrderBookEnd() {
		// For serialization
	}

	/**
	 * Both counts are stored as given, with no range checks.
	 */
	public OMResponseOrderBookEnd(int orderCount, int execCount) {
		this.orderCount = orderCount;
		this.execCount = execCount;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public int getExecCount() {
		return execCount;
	}

	@Override
	public void accept(OMResponseVisitor responseVisitor) {
		responseVisitor.visit(this);
	}
}
