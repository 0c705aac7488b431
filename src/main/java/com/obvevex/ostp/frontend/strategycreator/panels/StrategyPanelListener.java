/*
 * Callbacks a strategy panel receives when the selection changes, when an order is updated, or
 * when it must reset.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import app.ui.Contract;
import app.ui.ObservableStrategy;

import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;

public interface StrategyPanelListener {
	void onSelectionChanged(StrategyContext selection);
	void onOrderUpdated(Contract order, ObservableStrategy strategy);
	void reset();
}
