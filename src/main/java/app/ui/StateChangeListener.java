/*
 * On each change, the ticket's info label turns gray if auto-local is checked; otherwise, unless
 * amending, it is colored by the current side. The panel state is refreshed afterwards.
 */
package app.ui;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class StateChangeListener implements ChangeListener  {
    private OrderTicketPanel owner;
    StateChangeListener(OrderTicketPanel owner) { this.owner = owner; }
    
    @Override
    public final void stateChanged(ChangeEvent e) {
        // Only the background turns gray, and the foreground keeps its last color. When amending
        // with auto-local unchecked, both colors are left unchanged.
        if (owner.autoLocalCheckBox.isSelected()) {
            owner.infoLabel.setBackground(Color.GRAY);
        } else if (!owner.amending) {
            owner.infoLabel.setForeground(owner.foregroundFor(owner.buySell));
            owner.infoLabel.setBackground(owner.colorFor(owner.buySell));
        }
        owner.refreshState();
    }
}
