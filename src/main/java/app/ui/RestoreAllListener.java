/*
 * Restores every window in the main window's alert policy to the normal state and brings each to
 * front, through the toolbar's setViewersState with Frame.NORMAL.
 */
package app.ui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreAllListener implements ActionListener {
    private MainToolBar toolBar;

    private TraderApp mainWindow;

    RestoreAllListener(MainToolBar mainToolBar, TraderApp mainWindow) {
        super();
        this.toolBar = mainToolBar;
        this.mainWindow = mainWindow;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        toolBar.setViewersState(mainWindow, Frame.NORMAL);
    }
}
