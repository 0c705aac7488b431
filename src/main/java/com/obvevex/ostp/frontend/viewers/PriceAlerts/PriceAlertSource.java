/*
 * A read-only view of an alert's saved state, which PriceAlertTag copies.
 */
package com.obvevex.ostp.frontend.viewers.PriceAlerts;

import com.syvaren.dictionary.util.GLContract;

public interface PriceAlertSource {

	Double getTargetPrice();

	int getMonitoringType();

	boolean isMonitoring();

	GLContract getContract();
}
