/*
 * Handles the toolbar's Create button. Each press calls createComboStrategy on the combo creator
 * panel this handler was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CreateAction implements ActionListener {
    private ComboCreatorPanel panel;

    CreateAction(ComboToolbar toolbar, ComboCreatorPanel comboCreatorPanel) {
        this.panel = comboCreatorPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.panel.createComboStrategy();
    }
}
