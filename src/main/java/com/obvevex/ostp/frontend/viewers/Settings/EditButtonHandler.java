/*
 * Passes an edit button action to the controller, which checks the combo inputs and rewrites the
 * selected table row.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import javafx.event.Event;
import javafx.event.EventHandler;

final class EditButtonHandler implements EventHandler {
    private TradingDefaultsController controller;

    EditButtonHandler(TradingDefaultsController controller) {
        this.controller = controller;
    }

    @Override
    public final void handle(Event event) {
        this.controller.handleEditButton();
    }
}
