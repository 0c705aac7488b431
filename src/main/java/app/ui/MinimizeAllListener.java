/*
 * Iconifies every window in the main window's alert policy when an action fires, by passing
 * Frame.ICONIFIED to the toolbar's setViewersState.
 */
package app.ui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MinimizeAllListener implements ActionListener {
    private MainToolBar toolBar;

    private TraderApp mainWindow;

    MinimizeAllListener(MainToolBar toolBar, TraderApp mainWindow) {
        super();
        this.toolBar = toolBar;
        this.mainWindow = mainWindow;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        toolBar.setViewersState(mainWindow, Frame.ICONIFIED);
    }
}
