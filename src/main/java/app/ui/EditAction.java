/*
 * Handles the toolbar's Edit button. Each press calls setFormEnabled(true) on the combo creator
 * panel this handler was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditAction implements ActionListener {
    private ComboCreatorPanel panel;

    EditAction(ComboToolbar toolbar, ComboCreatorPanel comboCreatorPanel) {
        this.panel = comboCreatorPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.panel.setFormEnabled(true);
    }
}
