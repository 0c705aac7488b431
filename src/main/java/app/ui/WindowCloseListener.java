package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Catches when the window is closed and delegates handling to the dialog itself.
 */
final class WindowCloseListener extends WindowAdapter {

    private AllocationDialog dialog;
    
    WindowCloseListener(final AllocationDialog dialog) {
        this.dialog = dialog;
    }
    
    /**
     * Closing with the window button goes through the same confirmation as the Close button. A
     * cancelled prompt leaves the dialog open.
     */
    public final void windowClosing(final WindowEvent e) {
        dialog.confirmClose();
    }
    
}
