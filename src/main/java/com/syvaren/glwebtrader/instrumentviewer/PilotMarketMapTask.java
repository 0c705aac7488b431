/*
 * Runnable given to the panel's popupHandler on each mouse release; when run, it opens the pilot
 * market map for the panel's currently selected contract, under a fixed caller label.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import com.obvevex.ostp.frontend.orders.mmap.PilotMarketMap;

final class PilotMarketMapTask implements Runnable {

	private TableMouseReleaseAdapter listener;

	PilotMarketMapTask(final TableMouseReleaseAdapter listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		PilotMarketMap mapInstance =
				PilotMarketMap.getMarketMapInstance();
		mapInstance.executePilotMarketMap(
				this.listener.panel.getContractSource(),
				"Instrument Viewer Panel");
	}
}
