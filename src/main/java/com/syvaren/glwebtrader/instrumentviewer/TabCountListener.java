/*
 * Enables or disables the grid and tab items of the menu bar by whether the tabbed pane has any
 * tabs. It acts only when that yes/no state changes, so ordinary tab switches do nothing.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabCountListener implements ChangeListener {
    /**
     * Null until the first call, so the first call always applies the state.
     */
    private Boolean lastHasTabs;
    private JTabbedPane tabbedPane;
    private InstrumentViewerMenuBar menuBar;

    TabCountListener(InstrumentViewerMenuBar menuBar, JTabbedPane tabbedPane) {
        this.menuBar = menuBar;
        this.tabbedPane = tabbedPane;
        this.lastHasTabs = null;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        boolean currentHasTabs = this.tabbedPane.getTabCount() > 0;
        if (this.lastHasTabs == null || this.lastHasTabs.booleanValue() != currentHasTabs) {
            this.lastHasTabs = currentHasTabs;
            menuBar.resizeColumnsItem.setEnabled(currentHasTabs);
            menuBar.resizeRowsItem.setEnabled(currentHasTabs);
            menuBar.fitToWindowItem.setEnabled(currentHasTabs);
            menuBar.deleteTabItem.setEnabled(currentHasTabs);
            menuBar.refreshContractsItem.setEnabled(currentHasTabs);
        }
    }
}
