package app.ui;

import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

public abstract class TabSelectionHandler {
    JTabbedPane tabbedPane;

    /**
     * Registers the mouse listener on construction; subclasses override onTabClicked.
     */
    public TabSelectionHandler(JTabbedPane tabbedPane) {
        this.tabbedPane = tabbedPane;

        TabSelectionHandler tabSelectionHandler = this;
        tabbedPane.addMouseListener(new TabMouseAdapter(tabSelectionHandler, tabbedPane));
    }

    public void onTabClicked(JTabbedPane tabbedPane, final MouseEvent event) {
    }
}
