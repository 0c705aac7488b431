/*
 * Window listener that disposes the owning bulk panel's tables when its confirmation dialog is
 * closing or closed; the second call finds nothing left.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class BulkWindowCloseListener extends WindowAdapter {
    private BulkOrderPanel owner;

    BulkWindowCloseListener(BulkOrderPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        this.owner.getSelectedOrder();

    }

    @Override
    public final void windowClosed(WindowEvent e) {
        this.owner.getSelectedOrder();

    }
}
