package app.ui;

import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabType;

/**
 * Supplies the type, name and data model for a new tab.
 */
public interface FilterContext {
	/** @return tab type */
	OrderBookTabType getTabType();

	/** @return tab name */
	String getTitle();

	/** @return data model for a new tab */
	OrderDataSource createContent();
}
