/*
 * Removes the selected alerts from the viewer's model after a yes/no confirmation; the viewer
 * binds it to the Delete key.
 */
package com.obvevex.ostp.frontend.viewers.PriceAlerts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JOptionPane;

final class RemoveContractsListener implements ActionListener {

    private PriceAlertViewer viewer;

    RemoveContractsListener(PriceAlertViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void actionPerformed(ActionEvent actionevt) {
        int[] rows = viewer.table.getSelectedRows();
        if (rows.length > 0) {
            int choice = JOptionPane.showConfirmDialog(viewer, "Remove selected contract(s)", "Remove Contracts", JOptionPane.YES_NO_OPTION);
            if (choice == JOptionPane.OK_OPTION) {
                // Drops any active cell editor without saving it before its row disappears.
                viewer.table.removeEditor();
                // Alerts are gathered first and removed afterwards, so removals cannot shift the
                // rows still being read; the set also removes each alert only once.
                Set alertSet = new HashSet(rows.length);
                for (int row : rows) {
                    PriceAlert alert = viewer.model.getAlert(row);
                    alertSet.add(alert);
                }
                for (Iterator it = alertSet.iterator(); it.hasNext(); ) {
                    PriceAlert element = (PriceAlert) it.next();
                    viewer.model.removeAlert(element);
                }
            }
        }
    }
}
