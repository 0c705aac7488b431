/*
 * Rebuilds the strategy matrix when the RTS box is clicked, because the box is read only when
 * createMatrix builds a new matrix.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RtsActionListener implements ActionListener {
    private StrategyViewPanel view;

    RtsActionListener(StrategyViewPanel view) {
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (this.view.updatesEnabled) {
			/* refresh the matrix */
            this.view.refreshMatrix();
        }
    }
}
