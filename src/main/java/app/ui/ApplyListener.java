/*
 * Forwards the Apply button's action to FontChooser.applyChosenFont, which makes the sample
 * label's font the chosen font and notifies the font listeners.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener implements ActionListener {
    private FontChooser owner;

    ApplyListener(FontChooser owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        this.owner.applyChosenFont();
    }
}
