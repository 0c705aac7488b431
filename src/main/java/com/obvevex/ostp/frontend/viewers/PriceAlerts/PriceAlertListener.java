package com.obvevex.ostp.frontend.viewers.PriceAlerts;

import java.util.EventListener;

/**
 * Events sent by a PriceAlert.
 */
public interface PriceAlertListener extends EventListener {

	/**
	 * Called synchronously on the thread that changed the alert, once per change.
	 */
	void alertChanged(PriceAlertEvent event);
}
