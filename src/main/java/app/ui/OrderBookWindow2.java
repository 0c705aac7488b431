/*
 * Order book window as tab builders see it: builds tab panels, reports stored per-tab settings,
 * and takes and returns settings.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookSettings;

import javax.swing.JPanel;

public interface OrderBookWindow2 {
	JPanel createTabPanel(PersistentStore store, boolean isOrderBook, String name, FilterContext filterContext,
			boolean inbox);

	boolean hasIndividualSettings();
	
	void setSettings(OrderBookSettings settings);

	Settings getSettings();

}
