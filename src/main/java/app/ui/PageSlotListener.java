package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Passes the clicks on one hot key slot button to its page: a click selects the slot, the popup
 * click renames it.
 */
final class PageSlotListener extends MouseAdapter implements ActionListener {

    private final PagePanel owner;
    private final int subGroup;
    private final int slot;
    private final JButton button;

    /**
     * The button is kept so a rename can act on the very button that was clicked; subGroup and
     * slot are handed on unchanged.
     */
    PageSlotListener(final PagePanel owner, final int subGroup, final int slot, final JButton button) {
        this.owner = owner;
        this.subGroup = subGroup;
        this.slot = slot;
        this.button = button;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // A JButton fires this for a click and for keyboard activation alike, so both select the
        // slot.
        owner.onSlotSelected(subGroup, slot);
    }

    /**
     * The popup trigger comes with the press on some platforms and with the release on others.
     */
    @Override
    public final void mousePressed(final MouseEvent e) {
        if (e.isPopupTrigger()) {
            owner.onSlotRenamed(subGroup, slot, button);
        }
    }

    @Override
    public final void mouseReleased(final MouseEvent e) {
        // Checked on release as well as on press, so renaming works whichever event carries the
        // trigger on this platform.
        if (e.isPopupTrigger()) {
            owner.onSlotRenamed(subGroup, slot, button);
        }
    }
}
