/*
 * Dispatches every menu bar action by comparing the event source with each item field in turn and
 * calling the matching viewer operation; only the first match runs. Turning fast order mode on
 * asks for confirmation when hit/take or join mouse trading is enabled. The checkbox is then
 * coloured by its final state.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AppUtils;
import app.ui.MouseTradingSettings;
import app.ui.TraderApp;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class MenuActionListener implements ActionListener {
    private InstrumentViewerMenuBar menuBar;

    MenuActionListener(InstrumentViewerMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (event.getSource() == this.menuBar.exitItem) {
            this.menuBar.viewer.prepareClose();
        } else if (event.getSource() == this.menuBar.viewSettingsItem) {
            this.menuBar.viewer.syncSettingsTab();
        } else if (event.getSource() == this.menuBar.deleteTabItem) {
            this.menuBar.viewer.removeSelectedTab();
        } else if (event.getSource() == this.menuBar.resizeColumnsItem) {
            // The selected component is cast to InstrumentViewerPanel2. TabCountListener disables
            // this item while there are no tabs.
            InstrumentViewerPanel2 tab = (InstrumentViewerPanel2) this.menuBar.getSelectedTab();
            AppUtils.sizeColumnToFit(tab.getTable(), 5, true);
        } else if (event.getSource() == this.menuBar.resizeRowsItem) {
            this.menuBar.viewer.refreshRowHeights();
        } else if (event.getSource() == this.menuBar.hideExchangeItem) {
            // A check item has already toggled when its action fires, so isSelected gives the new
            // state.
            this.menuBar.viewer.setShowHideExchange(this.menuBar.hideExchangeItem.isSelected());
        } else if (event.getSource() == this.menuBar.hideMaturitiesItem) {
            this.menuBar.viewer.setHideMaturity(this.menuBar.hideMaturitiesItem.isSelected());
        } else if (event.getSource() == this.menuBar.fitToWindowItem) {
            boolean selected = this.menuBar.fitToWindowItem.isSelected();
            this.menuBar.viewer.setAutoResize(selected);
        } else if (event.getSource() == this.menuBar.renameWindowItem) {
            this.menuBar.viewer.renameWindow();
        } else if (event.getSource() == this.menuBar.deleteMarketWatchItem) {
            this.menuBar.viewer.confirmDeleteWindow();
        } else if (event.getSource() == this.menuBar.fastOrderCheckBox) {
            // Unchecking needs no confirmation; the colour is updated on both paths.
            if (this.menuBar.fastOrderCheckBox.isSelected()) {
                // The viewer settings source is cast to MouseTradingSettings, and its
                // enabled-modes text fills the %s in the warning.
                MouseTradingSettings mouseSettings = (MouseTradingSettings)TraderApp.getInstance().getViewerSettingsSource();
                String modes = mouseSettings.describeEnabledModes();
                if (mouseSettings.isHitTakeEnabled() || mouseSettings.isJoinEnabled()) {
                    int choice = JOptionPane.showConfirmDialog(this.menuBar.fastOrderCheckBox, String.format("<html><b>You have selected the Fast Order Entry function.<p>A %s on the Bid, Ask, Bid Vol, Ask Vol, Cumulative Bid Vol,Cumulative Ask Vol,<p>Average Bid or Average Ask will generate an order for the standard size in the Order Size field.<p><p>Do you want to proceed?</b></html>", modes), "Fast Order Entry", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    // Any answer other than YES (option 0), including closing the dialog, clears
                    // the checkbox again.
                    if (choice != 0) {
                        this.menuBar.fastOrderCheckBox.setSelected(false);
                    }
                }
            }

            // Red while selected and black otherwise, applied after a cancelled confirmation as
            // well.
            this.menuBar.fastOrderCheckBox.setForeground(this.menuBar.fastOrderCheckBox.isSelected() ? Color.RED : Color.BLACK);
        } else if (event.getSource() == this.menuBar.addDictionaryItem) {
            // The dictionary add is delegated by clicking the viewer's own menu item
            // programmatically.
            this.menuBar.viewer.getMenuItem().doClick();
        } else if (event.getSource() == this.menuBar.addCalendarItem) {
            // Calendar passes false and carry passes true to the same viewer method.
            this.menuBar.viewer.setSelectedCustomFlag(false);
        } else if (event.getSource() == this.menuBar.addCarryItem) {
            this.menuBar.viewer.setSelectedCustomFlag(true);
        } else if (event.getSource() == this.menuBar.refreshContractsItem) {
            Component component = this.menuBar.getSelectedTab();
            // Custom tabs are skipped; any other selected component is cast to MarketWatchPanel
            // and reloads its instruments.
            if (!(component instanceof CustomInstrumentViewerTab)) {
                MarketWatchPanel panel = (MarketWatchPanel)component;
                panel.reloadInstruments();
            }
        }

    }
}
