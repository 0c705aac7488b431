package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same handling as the focus listener, run when Enter is pressed in the field.
 */
final class GridSizeActionListener implements ActionListener {
    private final GridSizeFocusListener handling;

    GridSizeActionListener(StrategyViewPanel view) {
        this.handling = new GridSizeFocusListener(view);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The focus listener reads only the field, never its event.
        this.handling.focusLost(null);
    }
}
