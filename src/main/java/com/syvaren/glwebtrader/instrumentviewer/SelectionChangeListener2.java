/*
 * Forwards table selection changes to a ContractSelectionListener. Adjusting events are dropped,
 * and each settled change schedules a SelectionChangeTask on the Swing event queue, which reads
 * the selection when it runs.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ContractSelectionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionChangeListener2 implements ListSelectionListener {

	final ContractSelectionListener target;
	final InstrumentViewerPanel2 panel;

	SelectionChangeListener2(
			final InstrumentViewerPanel2 panel,
			final ContractSelectionListener source) {
		this.panel = panel;
		this.target = source;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		// Event filter.
		if (e.getValueIsAdjusting()) {
			return;
		}
		SwingUtilities.invokeLater(new SelectionChangeTask(this));
	}
}
