/*
 * Window adapter that relays both the closing and the closed event of a GatorWindow to
 * fireGatorWindowClosing, so a single close can notify its listeners twice.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class GatorWindowCloseForwarder extends WindowAdapter {

    private GatorWindow window;

    GatorWindowCloseForwarder(GatorWindow gatorWindow) {
        window = gatorWindow;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        window.fireGatorWindowClosing();
    }

    @Override
    public final void windowClosed(WindowEvent e) {
        window.fireGatorWindowClosing();
    }
}
