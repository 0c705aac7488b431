/*
 * Opens the app's preferences page at the screen position fixed when the listener was built, each
 * time an action fires.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class MainWindowActionListener implements ActionListener {
    private final int x;
    private final int y;


    public MainWindowActionListener(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        TraderApp.getInstance().showPreferencesPage(this.x, this.y);
    }
}
