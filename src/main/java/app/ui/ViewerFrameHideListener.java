/*
 * Removes the frame from the main window's toolbar manager whenever the frame is hidden, reaching
 * the manager through the factory that built this listener.
 */
package app.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

final class ViewerFrameHideListener extends ComponentAdapter {
    private ViewerFrameFactory factory;
    private JFrame frame;

    ViewerFrameHideListener(ViewerFrameFactory factory, JFrame frame) {
        super();
        this.factory = factory;
        this.frame = frame;
    }

    @Override
    public final void componentHidden(ComponentEvent e) {
        factory.mainWindow.toolbarManager.removeFrame(this.frame);
    }
}
