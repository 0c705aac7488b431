/*
 * Opens the order selected in the panel's order table whenever any bound action fires, whatever
 * its source.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewActionListener implements ActionListener {
    private FastAmendPanel view;

    ViewActionListener(FastAmendPanel av) {
        view = av;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        FastAmendPanel.openSelectedOrder(view.orderTable);
    }
}
