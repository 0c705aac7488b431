/*
 * Handles the tab-type buttons of TabTypeSelectionPanel by asking the viewer to add the matching
 * kind of tab. It then closes the panel's dialog if one is open.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TabTypeSelectionListener implements ActionListener
{
	private MarketWatchPanel2 viewer;
	private TabTypeSelectionPanel panel;

	TabTypeSelectionListener(TabTypeSelectionPanel panel, MarketWatchPanel2 viewer) {
		this.panel = panel;
		this.viewer = viewer;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == panel.futuresButton) {
			viewer.addNewFuturesTab();
		} else if (evt.getSource() == panel.optionsButton) {
			viewer.addNewOptionsTab();
		} else if (evt.getSource() == panel.customButton) {
			viewer.addCustomTab();
		} else if (evt.getSource() == panel.matrixButton) {
			viewer.addStrategyTab();
		} 
		// This runs for every source, including the panel's Cancel button, which matches no branch
		// above. Disposing the dialog ends the modal call in showDialog, and the null check covers
		// a panel not shown in a dialog.
		if (panel.dialog != null) {
			panel.dialog.dispose();
		}
	}
}
