/*
 * Passes a search button action to the controller, which opens the hot key selector at the
 * position stored for that viewer.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import javafx.event.Event;
import javafx.event.EventHandler;

final class HotKeyButtonHandler implements EventHandler {
    private TradingDefaultsController controller;

    HotKeyButtonHandler(TradingDefaultsController controller) {
        this.controller = controller;
    }

    @Override
    public final void handle(Event event) {
        this.controller.displayHotKeySelector();
    }
}
