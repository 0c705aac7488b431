/*
 * Keeps the module's shared tab pane in step with one managed window: renaming the window renames
 * its tab, and closing the window removes its tab.
 */
package com.syvaren.glwebtrader.tradeviewer;

import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.multiInstance.WindowCallback;

import javax.swing.JTabbedPane;

final class TabTitleCallback
    implements WindowCallback
{
    private ManagedWindow window;
    private TradeViewerModule module;

    TabTitleCallback(TradeViewerModule parent, ManagedWindow parentWindow)
    {
        module = parent;
        window = parentWindow;
    }

    @Override
    public final void onRename(String oldName, String newName)
    {
        JTabbedPane tabPane = module.tabbedPane;
        // Tabs are found by title, so the old name must match the tab's text exactly.
        int tabIndex = tabPane.indexOfTab(oldName);
        tabPane.setTitleAt(tabIndex, newName);
    }

    @Override
    public final void onClose()
    {
        JTabbedPane tabPane = module.tabbedPane;
        // The window's current title locates the tab to remove.
        int tabIndex = tabPane.indexOfTab(window.getTitle());
        tabPane.remove(tabIndex);
    }
}
