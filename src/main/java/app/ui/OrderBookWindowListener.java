package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing an order book frame hides it, or closes it for archive and audit-trail windows.
 */
final class OrderBookWindowListener extends WindowAdapter {
    private final OrderBookFrameListener frameListener;

    OrderBookWindowListener(OrderBookFrameListener frameListener) {
        this.frameListener = frameListener;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        // The frame's owner decides between hiding and closing.
        frameListener.owner.hideOrClose();
    }
}
