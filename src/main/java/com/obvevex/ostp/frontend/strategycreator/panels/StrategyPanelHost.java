/*
 * Contract between strategy panels and the component hosting them, covering strategy access, order
 * quantity and side, and hooks to reset, refresh and enable the view.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import app.ui.ContractStrategy;

import com.obvevex.ostp.clientserver.order.BuySell;

public interface StrategyPanelHost {
	String getPanelName();

	ContractStrategy getStrategy();

	void setStrategy(ContractStrategy strategy);

	Integer getQuantity();

	BuySell getSide();

	void setControlsEnabled(boolean enabled);

	void resetView();

	void refreshView();

	void setSubmitEnabled(boolean enabled);
}
