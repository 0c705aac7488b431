/*
 * Handles the add button: asks the controller to add a row from the combo inputs, then disables
 * the edit and remove buttons whether or not the add went through.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import javafx.event.Event;
import javafx.event.EventHandler;

final class AddButtonHandler implements EventHandler {
    private TradingDefaultsController controller;

    AddButtonHandler(TradingDefaultsController controller) {
        this.controller = controller;
    }

    @Override
    public final void handle(Event event) {
        this.controller.handleAddButton();
        this.controller.editButton.setDisable(true);
        this.controller.removeButton.setDisable(true);
    }
}
