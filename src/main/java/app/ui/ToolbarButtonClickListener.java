/*
 * Forwards an action to the status bar's server status button by clicking it, doing nothing when
 * the main window has no status bar or the bar has no such button.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ToolbarButtonClickListener implements ActionListener {
    private TraderApp mainWindow;

    ToolbarButtonClickListener(TraderApp mainWindow) {
        super();
        this.mainWindow = mainWindow;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        com.obvevex.ostp.frontend.StatusBar sb;
        JButton button;
        if ((sb = mainWindow.progressBar) != null && (button = sb.getServerStatusNode()) != null) {
            button.doClick();
        }
    }
}
