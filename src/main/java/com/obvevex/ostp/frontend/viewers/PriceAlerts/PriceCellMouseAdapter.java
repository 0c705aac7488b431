/*
 * Handles a left double-click in the alert table: on the column at model index 4, the row's alert
 * takes its current price as target price, provided that price is not null and the alert is not
 * monitoring.
 */
package com.obvevex.ostp.frontend.viewers.PriceAlerts;

import app.ui.ContractPrice;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class PriceCellMouseAdapter extends MouseAdapter {

    private PriceAlertViewer viewer;

    PriceCellMouseAdapter(PriceAlertViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
            Point p = e.getPoint();
            int col = viewer.table.columnAtPoint(p);
            // columnAtPoint gives a view index; converting it keeps the check right after the user
            // reorders columns.
            col = viewer.table.convertColumnIndexToModel(col);
            if (col == 4) {
                int row = viewer.table.rowAtPoint(p);
                PriceAlert alert = viewer.model.getAlert(row);
                Double price = alert.getCurrentPrice();
                // copy the current price into the target price of an alert that is not monitoring
                if (!ContractPrice.isNullPrice(price) && !alert.isMonitoring()) {
                    alert.setTargetPrice(null);
                    alert.setTargetPrice(price);
                    viewer.table.repaint();
                }
            }
        }
    }
}
