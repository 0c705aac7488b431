/*
 * Passes a remove button action to the controller, which deletes every selected row from both the
 * table and the stored preferences.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import javafx.event.Event;
import javafx.event.EventHandler;

final class RemoveButtonHandler implements EventHandler {
    private TradingDefaultsController controller;

    RemoveButtonHandler(TradingDefaultsController controller) {
        this.controller = controller;
    }

    @Override
    public final void handle(Event event) {
        this.controller.handleRemoveButton();
    }
}
