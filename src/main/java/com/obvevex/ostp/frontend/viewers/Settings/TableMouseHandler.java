/*
 * On a single-click mouse release over the table, asks the controller to load the selected row
 * into the combos and enables edit and remove; other click counts do nothing.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TableMouseHandler implements EventHandler {
    private TradingDefaultsController controller;

    TableMouseHandler(TradingDefaultsController controller) {
        this.controller = controller;
    }

    @Override
    public final void handle(Event event) {
        if (((MouseEvent) event).getClickCount() == 1) {
            this.controller.tableRowSelected();
            this.controller.editButton.setDisable(false);
            this.controller.removeButton.setDisable(false);
        }

    }
}
