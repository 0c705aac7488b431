/*
 * Acknowledges a price alert when the component it listens to reports a change to its "value"
 * property; the viewer attaches one to each reached-alert message box.
 */
package com.obvevex.ostp.frontend.viewers.PriceAlerts;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class AlertPropertyListener implements PropertyChangeListener {

    private PriceAlert alert;

    AlertPropertyListener(PriceAlertViewer parent, PriceAlert alert) {
        this.alert = alert;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if (name.equals("value")) {
            alert.acknowledge();
        }
    }

}
