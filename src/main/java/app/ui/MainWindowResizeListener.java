/*
 * On every resize, resets the main frame's height to the status panel height while keeping its
 * width, so only horizontal resizing sticks.
 */
package app.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class MainWindowResizeListener extends ComponentAdapter {

    private TraderApp mainWindow;

    MainWindowResizeListener(TraderApp mainWindow) {
        super();
        this.mainWindow = mainWindow;
    }

    @Override
    public final void componentResized(ComponentEvent e) {
        mainWindow.mainFrame.setSize(mainWindow.mainFrame.getWidth(), mainWindow.statusPanelHeight);
    }
}
