/*
 * Dispatches the Window menu commands: "rename" starts the rename prompt and "remove" asks to
 * delete the window; any other command is ignored.
 */
package com.obvevex.ostp.frontend.multiInstance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WindowMenuBarListener implements ActionListener
{
    private WindowMenuBar menuBar;

    WindowMenuBarListener(WindowMenuBar menuBar)
    {
        this.menuBar = menuBar;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        final String action = e.getActionCommand();
        if (action.equals("rename")) {
            menuBar.window.renameWindow();
        }
        else if (action.equals("remove")) {
            menuBar.window.deleteWindow();
        }
    }
}
