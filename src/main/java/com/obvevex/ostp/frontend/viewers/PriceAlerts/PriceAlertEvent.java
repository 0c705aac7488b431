/*
 * An immutable pair of the alert that changed and a reason string such as "Reached" or
 * "Monitoring", handed to each PriceAlertListener.
 */
package com.obvevex.ostp.frontend.viewers.PriceAlerts;

public final class PriceAlertEvent {

    private final PriceAlert alert;

    private final String reason;

    public PriceAlertEvent(PriceAlert alert, String reason) {
        this.alert = alert;
        this.reason = reason;
    }

    public final PriceAlert getAlert() {
        return alert;
    }

    public final String getReason() {
        return reason;
    }
}
