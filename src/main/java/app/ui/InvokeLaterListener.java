/*
 * On each action, defers a SideRefreshTask to the Swing event queue with invokeLater instead of
 * running it inside the current event.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class InvokeLaterListener implements ActionListener {
    final OrderTicketPanel owner;

    InvokeLaterListener(OrderTicketPanel owner) { this.owner = owner; }

    @Override
    public final void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new SideRefreshTask(this));
    }
}
