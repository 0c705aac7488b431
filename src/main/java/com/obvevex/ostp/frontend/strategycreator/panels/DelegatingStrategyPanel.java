/*
 * Base Swing panel that forwards strategy access and the panel name to another host, so a
 * sub-panel can act as a host itself while subclasses supply the view and enabling methods.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import app.ui.ContractStrategy;

import com.obvevex.ostp.clientserver.order.BuySell;

import javax.swing.JPanel;

public abstract class DelegatingStrategyPanel extends JPanel implements StrategyPanelHost {
	private static final long serialVersionUID = 1L;

	protected StrategyPanelHost host;

	public DelegatingStrategyPanel(final StrategyPanelHost host) {
		this.host = host;
	}

	@Override
	public final ContractStrategy getStrategy() {
		return host.getStrategy();
	}

	@Override
	public final void setStrategy(final ContractStrategy strategy) {
		host.setStrategy(strategy);
	}
	
	@Override
	public final String getPanelName() {
		return host.getPanelName();
	}

	/**
	 * This panel never supplies an order quantity or side; both getters always return null.
	 */
	@Override
	public final Integer getQuantity() {
		return null;
	}

	@Override
	public final BuySell getSide() {
		return null;
	}
}
