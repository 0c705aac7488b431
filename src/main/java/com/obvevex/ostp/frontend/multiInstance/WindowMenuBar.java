/*
 * Builds a Window menu with rename and delete entries for one managed window, either as the
 * window's whole menu bar (install) or appended to an existing bar (attach). Each entry gets its
 * own listener that reads the action command and reaches the window through this bar.
 */
package com.obvevex.ostp.frontend.multiInstance;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public final class WindowMenuBar extends JMenuBar
{
    private static final long serialVersionUID = 1L;
    final ManagedWindow window;

    private WindowMenuBar(ManagedWindow window)
    {
        this.window = window;
        add(createWindowMenu("Window"));
    }

    private JMenuItem createMenuItem(String label, String action)
    {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(new WindowMenuBarListener(this));
        item.setActionCommand(action);
        return item;
    }

    private JMenu createWindowMenu(String title)
    {
        JMenu menu = new JMenu(title);
        menu.add(createMenuItem("Rename Window", "rename"));
        menu.addSeparator();
        menu.add(createMenuItem("Delete Window", "remove"));
        return menu;
    }

    public static void install(ManagedWindow window)
    {
        window.setJMenuBar(new WindowMenuBar(window));
    }

    public static void attach(ManagedWindow window, JMenuBar menuBar)
    {
        WindowMenuBar ourBar = new WindowMenuBar(window);
        // Only the new menu is taken from ourBar; its listeners still reach the window through
        // ourBar's field.
        menuBar.add(ourBar.createWindowMenu("Window"));
        window.setJMenuBar(menuBar);
    }
}
