/*
 * Deferred half of SelectionChangeListener2: it reads the panel's contract source when it runs and
 * notifies the target only when that gives a contract.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.Contract;

final class SelectionChangeTask implements Runnable {

	private SelectionChangeListener2 parent;

	SelectionChangeTask(final SelectionChangeListener2 parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		Contract contract = this.parent.panel.getContractSource();
		if (contract != null) {
			this.parent.target.onContractSelected(contract);
		}
	}
}
