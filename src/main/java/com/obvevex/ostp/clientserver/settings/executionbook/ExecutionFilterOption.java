/*
 * Immutable set of thirteen boolean filter flags for the execution book, fixed at construction and
 * read back through one getter each. It is Serializable with a fixed serialVersionUID, so saved
 * filters stay readable while the field layout stays compatible.
 */
package com.obvevex.ostp.clientserver.settings.executionbook;

import java.io.Serializable;

public class ExecutionFilterOption implements Serializable {
	private static final long serialVersionUID = 1308030045675184590L;

	private final boolean completed, myOrders, today;
	private final boolean myHub, myLoc;
	private final boolean child, parent;

	private final boolean strategyHead;
	private final boolean strategyLegs;
	private final boolean exchange;
	private final boolean childAlgo;
	private final boolean comboLL;
	private final boolean outrights;

	public ExecutionFilterOption() {
		// Only the last argument, comboLL, is true; every other flag starts false.
		this(false, false, false, false, false, false, false, false, false, false, false, false, true);
	}

	/**
	 * Parameter order differs from field declaration order: outrights is the eighth argument,
	 * between parent and strategyHead. Callers must follow this signature rather than the field
	 * list, or flags land in the wrong place.
	 */
	public ExecutionFilterOption(final boolean completed, final boolean myOrders, final boolean today,
								 final boolean myHub, final boolean myLoc,
	                             final boolean child, final boolean parent, final boolean outrights,
								 final boolean strategyHead, final boolean strategyLegs, final boolean exchange,
								 final boolean childAlgo, final boolean comboLL) {
		this.completed = completed;
		this.myOrders = myOrders;
		this.today = today;
		this.myHub = myHub;
		this.myLoc = myLoc;
		this.child = child;
		this.parent = parent;
		this.outrights = outrights;
		this.strategyHead = strategyHead;
		this.strategyLegs = strategyLegs;
		this.exchange = exchange;
		this.childAlgo = childAlgo;
		this.comboLL = comboLL;
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean isMyOrders() {
		return myOrders;
	}

	public boolean isToday() {
		return today;
	}

	public boolean isMyHub() {
		return myHub;
	}

	public boolean isMyLoc() {
		return myLoc;
	}

	public boolean isChild() {
		return child;
	}

	public boolean isParent() {
		return parent;
	}

	public boolean isOutrights() {
		return outrights;
	}

	public boolean isStrategyHead() {
		return strategyHead;
	}

	public boolean isStrategyLegs() {
		return strategyLegs;
	}

	public boolean isExchange() {
		return exchange;
	}

	public boolean isChildAlgo() {
		return childAlgo;
	}

	public boolean isComboLL() {
		return comboLL;
	}
}
