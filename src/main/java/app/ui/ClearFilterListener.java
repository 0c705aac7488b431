/*
 * Handles a SearchFilterPanel's X button: empties its field, resets the background to white and
 * calls keyReleased on every key listener of the field, as if a key had been released.
 */
package app.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

final class ClearFilterListener implements ActionListener {
    private SearchFilterPanel owner;

    ClearFilterListener(SearchFilterPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.searchField.setText("");
        owner.searchField.setBackground(Color.WHITE);
        for (KeyListener listener : owner.searchField.getKeyListeners()) {
            // Each key listener must cope with a null event here.
            listener.keyReleased(null);
        }
    }
}
