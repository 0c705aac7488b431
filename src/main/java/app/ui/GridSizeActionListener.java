package app.ui;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Same handling as the focus listener, run when Enter is pressed in the field.
 */
final class GridSizeActionListener implements ActionListener {
    private StrategyViewPanel view;

    GridSizeActionListener(StrategyViewPanel view) {
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (this.view.updatesEnabled) {
            // Only digits reach this point, but an empty field cannot be parsed and is reset to
            // the current grid size.
            int value;
            try {
                value = Integer.valueOf(this.view.gridSizeField.getText()).intValue();
            } catch (NumberFormatException ex) {
                this.view.updatesEnabled = false;
                this.view.gridSizeField.setText(this.view.maxGridSize + "");
                this.view.updatesEnabled = true;
                return;
            }
            /* maximum allowed grid size */
            if (value > this.view.userSettings.STRATEGY_MATRIX_GRID_MAX) {
                /* show an error message */
                String message = "The maximum allowed grid size is "
                                 + this.view.userSettings.STRATEGY_MATRIX_GRID_MAX;
                AppUtils.showMessage((Window)this.view.viewHost.getWindow(),
							  message, "Error",
                              JOptionPane.ERROR_MESSAGE);
                /* override the value with the maximum allowed */
                this.view.maxGridSize = this.view.userSettings.STRATEGY_MATRIX_GRID_MAX;

                /* update the UI */
                this.view.updatesEnabled = false;
                this.view.gridSizeField.setText(this.view.maxGridSize + "");
                this.view.updatesEnabled = true;

                /* update the matrix */
                this.view.refreshMatrix();
            } else {
                // No rebuild when the value is unchanged.
                if (value != this.view.maxGridSize) {
                    this.view.maxGridSize = value;
                    this.view.refreshMatrix();
                }
            }
        }
    }
}
