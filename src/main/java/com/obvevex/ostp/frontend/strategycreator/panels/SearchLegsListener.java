package com.obvevex.ostp.frontend.strategycreator.panels;

import app.ui.StrategyLegTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the current legs to find an existing strategy. The result is ignored.
 */
final class SearchLegsListener implements ActionListener {
	private StrategyLegTable strategyModel;
	private StitchPanel panel;

	SearchLegsListener(final StitchPanel panel, final StrategyLegTable strategyModel) {
		this.panel = panel;
		this.strategyModel = strategyModel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		panel.applyLegs(strategyModel.getLegs());
	}
}
