/*
 * Handles the checkbox that shows or hides an option chain's strategy panel. It clears the
 * BorderLayout centre and rebuilds it as the call/put table, the strategy panel, or both in a
 * vertical split, depending on this checkbox and the call/put checkbox. The strategy panel is
 * created on first show and bound to the chain as its model. Turning strategies off forces the
 * call/put table back on and reloads strategy subscriptions.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JSplitPane;

final class ToggleDetailListener implements ActionListener {
    private OptionChainPanel viewer;

    ToggleDetailListener(OptionChainPanel viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        JCheckBox checkBox = (JCheckBox) event.getSource();
        boolean selected = checkBox.isSelected();
        // Whatever sits in the centre, whether table, strategy panel or split pane, is removed
        // first so the new arrangement can be added.
        Component centerComponent = ((BorderLayout) this.viewer.getLayout()).getLayoutComponent("Center");
        if (centerComponent != null) {
            this.viewer.remove(centerComponent);
            this.viewer.revalidate();
            this.viewer.repaint();
        }

        if (selected) {
            if (this.viewer.strategyPanel == null) {
                this.viewer.strategyPanel = this.viewer.frontendContext.createOptionStrategyTab(null, null, null, null, null, null, false, null);
                this.viewer.strategyPanel.setModel(this.viewer);
            }

            if (this.viewer.showCallPutCheckBox.isSelected()) {
                if (this.viewer.tableModel != null) {
                    this.viewer.splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.viewer.tableModel, this.viewer.strategyPanel);
                    // dividerLocation serves as the resize weight, so extra height is shared
                    // between the two sides in that proportion.
                    this.viewer.splitPane.setResizeWeight(this.viewer.dividerLocation);
                    this.viewer.splitPane.setOneTouchExpandable(true);
                    this.viewer.splitPane.setContinuousLayout(true);
                    this.viewer.add(this.viewer.splitPane, "Center");
                }
            } else {
                this.viewer.add(this.viewer.strategyPanel, "Center");
            }

            // The strategy panel is told its contracts are populated on both the split and the
            // strategy-only path.
            this.viewer.strategyPanel.onContractsPopulated();
        } else {
            if (this.viewer.showCallPutCheckBox.isSelected()) {
                if (this.viewer.tableModel != null) {
                    this.viewer.add(this.viewer.tableModel, "Center");
                }
            } else {
                // With both views off the centre would be empty, so call/put is switched back on
                // and the table is populated again.
                this.viewer.showCallPutCheckBox.setSelected(true);
                if (this.viewer.tableModel != null) {
                    this.viewer.add(this.viewer.tableModel, "Center");
                    this.viewer.onContractsPopulated();
                }
            }

            // When the object returned by clearPopulated reports all maturities, null is passed.
            // Otherwise the options model's selected commands limit the subscriptions.
            boolean loaded = this.viewer.strategyPanel.clearPopulated().getAllMaturities();
            this.viewer.strategyPanel.loadSubscriptions(loaded ? null : this.viewer.optionsModel.getSelectedCommands());
        }

        this.viewer.revalidate();
        this.viewer.repaint();
    }
}
