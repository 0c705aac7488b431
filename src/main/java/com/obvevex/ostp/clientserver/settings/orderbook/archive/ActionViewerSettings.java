/*
 * Holds one OrderTreeViewerSettings, fixed at construction because the field is final, and exposes
 * it through a getter. It adds no state of its own on top of Settings.
 */
package com.obvevex.ostp.clientserver.settings.orderbook.archive;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderTreeViewerSettings;

public class ActionViewerSettings extends Settings implements Cloneable {

	private final OrderTreeViewerSettings orderTreeViewerSettings;

	/**
	 * The reference is stored as given, so a null is kept as is.
	 */
	public ActionViewerSettings(OrderTreeViewerSettings orderTreeViewerSettings) {
		this.orderTreeViewerSettings = orderTreeViewerSettings;
	}

	public OrderTreeViewerSettings getOrderTreeViewerSettings() {
		return orderTreeViewerSettings;
	}
}
