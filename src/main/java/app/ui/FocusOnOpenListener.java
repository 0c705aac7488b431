/*
 * When the order confirm dialog opens, focuses either its confirm or its cancel button and centers
 * the mouse on that button. The choice depends on the dialog's action and a default size from the
 * frontend state. Closing the window disposes the dialog.
 */
package app.ui;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FocusOnOpenListener extends WindowAdapter {
    private OrderConfirmDialog owner;
    FocusOnOpenListener(OrderConfirmDialog owner) { this.owner = owner; }

    @Override
    public void windowOpened(WindowEvent e) {
        try {
            // CANCEL reads the cancel size default and AMEND reads the sell size default. Every
            // other action, SEND included, reads the buy size default.
            if (owner.action.equals(OrderAction.CANCEL)) {
                // A default above 0 picks confirm, while 0 or less picks cancel. For example, a
                // cancel default of 0 leaves focus and mouse on the cancel button.
                if (owner.frontendState.getCancelSizeDefault() > 0) {
                    owner.confirmButton.requestFocusInWindow();
                    WindowUtils.moveMouseToCenter((Component) owner.confirmButton);
                } else {
                    owner.cancelButton.requestFocusInWindow();
                    WindowUtils.moveMouseToCenter((Component) owner.cancelButton);
                }
            } else if (owner.action.equals(OrderAction.AMEND)) {
                if (owner.frontendState.getSellSizeDefault() > 0) {
                    owner.confirmButton.requestFocusInWindow();
                    WindowUtils.moveMouseToCenter((Component) owner.confirmButton);
                } else {
                    owner.cancelButton.requestFocusInWindow();
                    WindowUtils.moveMouseToCenter((Component) owner.cancelButton);
                }
            } else {
                if (owner.frontendState.getBuySizeDefault() > 0) {
                    owner.confirmButton.requestFocusInWindow();
                    WindowUtils.moveMouseToCenter((Component) owner.confirmButton);
                } else {
                    owner.cancelButton.requestFocusInWindow();
                    WindowUtils.moveMouseToCenter((Component) owner.cancelButton);
                }
            }
        } catch (final AWTException nex) {
            // Focus is requested before the mouse move, so a failed move is only logged and focus
            // stays.
            OrderConfirmDialog.log.error("Failed to center mouse on component.", nex);
        }
    }

    @Override
    public void windowClosing(WindowEvent we) {
        // Disposes the dialog directly when the window is closing.
        owner.dispose();
    }
}
