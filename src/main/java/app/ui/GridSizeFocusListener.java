package app.ui;

import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JOptionPane;

/**
 * Applies the grid size when the field loses focus, capping it at the user maximum.
 */
final class GridSizeFocusListener extends FocusAdapter {
    private StrategyViewPanel view;

    GridSizeFocusListener(StrategyViewPanel view) {
        super();
        this.view = view;
    }

    @Override
    public final void focusLost(FocusEvent e) {
        if (this.view.updatesEnabled) {
            // The document accepts only digits, but an empty or overlong field cannot be parsed
            // and is reset to the current grid size.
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
                // Rebuilds only when the value actually changes, since focus loss fires often.
                if (value != this.view.maxGridSize) {
                    this.view.maxGridSize = value;
                    this.view.refreshMatrix();
                }
            }
        }
    }
}
