/*
 * Keeps the dialog's saved geometry in step with the screen. Each move stores the top-left corner
 * as the left and top margins. Each resize stores the width as the bottom margin and the height as
 * the right margin.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class HotKeyDialogMoveListener extends ComponentAdapter {
    private HotKeyDialog dialog;

    HotKeyDialogMoveListener(HotKeyDialog dialog) {
        this.dialog = dialog;
    }

    public final void componentMoved(ComponentEvent event) {
        if (dialog.settings != null) {
            Point location = dialog.getLocation();
            dialog.settings.setLeftMargin(location.x);
            dialog.settings.setTopMargin(location.y);
        }

    }

    public final void componentResized(ComponentEvent event) {
        if (dialog.settings != null) {
            Dimension size = dialog.getSize();
            dialog.settings.setBottomMargin(size.width);
            dialog.settings.setRightMargin(size.height);
        }

    }
}
