/*
 * Treats a left-button double click on the results as a select action, sending the selection only
 * when the selected row is an account.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ResultsMouseAdapter extends MouseAdapter {
    private AccountSearchPanel owner;

    ResultsMouseAdapter(AccountSearchPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
	public final void mouseClicked(MouseEvent e) {
        if (e.getClickCount() > 1) {
            if (e.getButton() == MouseEvent.BUTTON1) {
                if (owner.isClientSelected()) {
                    owner.notifySelection();
                }
            }
        }
    }
}
