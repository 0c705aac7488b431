/*
 * Menu bar that a viewer panel creates and its host window displays. Leading glue pushes a
 * Preferences menu to the right edge. That menu holds a View Settings item whose clicks go to a
 * PanelActionListener built from this bar.
 */
package app.ui;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public final class ViewerMenuBar extends JMenuBar {
    private static final long serialVersionUID = 1L;
    private final JMenu preferencesMenu;
    final ViewerPanel  viewer;
    final JMenuItem    viewSettingsItem;

    public ViewerMenuBar(final ViewerPanel viewerPanel) {
        super();
        viewer = viewerPanel;
        preferencesMenu = new JMenu("Preferences");
        viewSettingsItem = new JMenuItem("View Settings");
        final PanelActionListener ACTION_LISTENER = new PanelActionListener(this);
        viewSettingsItem.addActionListener(ACTION_LISTENER);
        add(Box.createGlue());
        preferencesMenu.add(viewSettingsItem);
        add(preferencesMenu);
    }
}
