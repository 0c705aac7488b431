/*
 * Action listener for a viewer's Close button; closing this way finishes the viewer with the
 * CANCEL result.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener2 implements ActionListener {
    private ViewerPanel viewer2;

    CancelListener2(final ViewerPanel viewerPanel) {
        viewer2 = viewerPanel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        viewer2.finish(ViewerResult.CANCEL);
    }
}
