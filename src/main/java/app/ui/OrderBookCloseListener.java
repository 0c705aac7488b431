package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class OrderBookCloseListener extends WindowAdapter {


    private OrderBookWindow window;


    OrderBookCloseListener(    OrderBookWindow window) {
        this.window = window;
    }

    @Override
    public final void windowClosed(WindowEvent e) {
        // Only acts when the panel reports itself closed; the registry lookup's result is not
        // used.
        if (window.panel.isClosed()) {
            WindowRegistry windowRegistry = TraderApp.getInstance().getAlertPolicy();
            windowRegistry.getFlag(window);
        }
    }
}
