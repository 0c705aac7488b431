/*
 * Handles the Copy button. It refreshes the legs table, resets the form panel, then passes the
 * legs table to the application context's copy as a contract action.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyAction implements ActionListener {
    private ComboCreatorPanel panel;
    private ComboToolbar toolbar;

    CopyAction(ComboToolbar toolbar, ComboCreatorPanel comboCreatorPanel) {
        this.toolbar = toolbar;
        this.panel = comboCreatorPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.toolbar.owner.refresh();
        this.panel.getFormPanel().reset();
        ContextHolder.getContext().copy((ContractAction) this.toolbar.owner);
    }
}
