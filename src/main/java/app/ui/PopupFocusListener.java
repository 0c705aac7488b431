/*
 * When the popup dialog loses window focus, its filter editor's pending choices are rolled back;
 * gaining focus does nothing.
 */
package app.ui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

final class PopupFocusListener implements WindowFocusListener {
    private PopupDialog dialog;
    private ColumnFilterEditor handler;

    PopupFocusListener(PopupDialog dialog, ColumnFilterEditor handler) {
        this.dialog = dialog;
        this.handler = handler;
    }

    @Override
    public final void windowLostFocus(WindowEvent e) {
        // With no dialog set, focus loss changes nothing.
        if (this.dialog != null) {
            this.handler.rollback();
        }
    }

    @Override
    public final void windowGainedFocus(WindowEvent e) {
    }
}
