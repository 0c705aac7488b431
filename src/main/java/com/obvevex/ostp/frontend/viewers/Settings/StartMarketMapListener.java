/*
 * Button listener that starts the market map through PilotMarketMap's shared instance on every
 * action event.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import com.obvevex.ostp.frontend.orders.mmap.PilotMarketMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartMarketMapListener implements ActionListener {

	StartMarketMapListener(MarketMapPanel marketMapPanel)
	{
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		PilotMarketMap.getMarketMapInstance().startMarketMap();
	}
}
