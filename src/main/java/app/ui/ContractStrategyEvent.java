/*
 * Event raised from a contract's price feed; on creation it builds an OrderRow2 from that feed and
 * its contract.
 */
package app.ui;

import java.util.EventObject;

public final class ContractStrategyEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	private final OrderRow2 depthHandler;

	public ContractStrategyEvent(ContractPrice source) {
		super(source);
		depthHandler = new OrderRow2(source.getContract(), source);
	}

	public final OrderRow2 getDepthHandler() {
		return depthHandler;
	}
}
