package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class OrderBookCloseListener extends WindowAdapter {


    private OrderBookWindow window;


    OrderBookCloseListener(    OrderBookWindow window) {
        this.window = window;
    }

    /**
     * A closed book leaves the workspace and the books whose settings it saves, so that it does not
     * come back with it.
     */
    @Override
    public final void windowClosed(WindowEvent e) {
        TraderApp.getWorkspaceRegistry().remove(window);
        ((OrderBookManager) TraderApp.getInstance().getModuleManager().getModule("Order Book")).getTabs().remove(window.panel);
    }
}
