/*
 * Handles the toolbar's Clear button. Each press calls clearAll on the combo creator panel this
 * handler was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearAction implements ActionListener {
    private ComboCreatorPanel panel;

    ClearAction(ComboToolbar toolbar, ComboCreatorPanel comboCreatorPanel) {
        this.panel = comboCreatorPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.panel.clearAll();
    }
}
