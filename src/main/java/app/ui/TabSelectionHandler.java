/*
 * Base class that attaches a TabMouseAdapter to the given tabbed pane. Subclasses override
 * onTabClicked, which otherwise does nothing.
 */
package app.ui;

import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

public abstract class TabSelectionHandler {
    JTabbedPane tabbedPane;

    public TabSelectionHandler(JTabbedPane tabbedPane) {
        this.tabbedPane = tabbedPane;

        tabbedPane.addMouseListener(new TabMouseAdapter(this, tabbedPane));
    }

    public void onTabClicked(JTabbedPane tabbedPane, final MouseEvent event) {
    }
}
