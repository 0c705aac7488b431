/*
 * Handles the checkbox that shows or hides an option chain's call/put table. When checked, it
 * shows the table alone or split above the strategy panel. When unchecked, it shows only the
 * strategy panel, switching strategies on if needed. The strategy panel is created on first need
 * and bound to the chain. Hiding the table also clears a set strike flag, hides the strategy
 * filter and reapplies the chain's contract filter with null.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JSplitPane;

final class ToggleLayoutListener implements ActionListener {
    private OptionChainPanel viewer;

    ToggleLayoutListener(OptionChainPanel viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        JCheckBox checkBox = (JCheckBox) event.getSource();
        boolean selected = checkBox.isSelected();
        // The current centre component is removed first so the new arrangement can be added.
        Component centerComponent = ((BorderLayout) this.viewer.getLayout()).getLayoutComponent("Center");
        if (centerComponent != null) {
            this.viewer.remove(centerComponent);
            this.viewer.revalidate();
            this.viewer.repaint();
        }

        if (selected) {
            if (this.viewer.showStrategyCheckBox.isSelected()) {
                if (this.viewer.strategyPanel == null) {
                    this.viewer.strategyPanel = this.viewer.frontendContext.createOptionStrategyTab(null, null, null, null, null, null, false, null);
                    this.viewer.strategyPanel.setModel(this.viewer);
                }

                // The strategy filter is visible only while the table is shown beside the strategy
                // panel.
                this.viewer.strategyPanel.setFilterVisible(true);
                if (this.viewer.tableModel != null) {
                    this.viewer.splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.viewer.tableModel, this.viewer.strategyPanel);
                    // dividerLocation serves as the resize weight for sharing extra height.
                    this.viewer.splitPane.setResizeWeight(this.viewer.dividerLocation);
                    this.viewer.splitPane.setOneTouchExpandable(true);
                    this.viewer.splitPane.setContinuousLayout(true);
                    this.viewer.add(this.viewer.splitPane, "Center");
                }
            } else if (this.viewer.tableModel != null) {
                this.viewer.add(this.viewer.tableModel, "Center");
            }

            this.viewer.onContractsPopulated();
        } else {
            if (this.viewer.strategyPanel == null) {
                this.viewer.strategyPanel = this.viewer.frontendContext.createOptionStrategyTab(null, null, null, null, null, null, false, null);
                this.viewer.strategyPanel.setModel(this.viewer);
            }

            // A set strike flag on the object returned by clearPopulated is cleared, and
            // onAction(null) reruns the strategy panel.
            if (this.viewer.strategyPanel.clearPopulated().getStrike()) {
                this.viewer.strategyPanel.clearPopulated().setStrike(false);
                this.viewer.strategyPanel.onAction(null);
            }

            this.viewer.strategyPanel.setFilterVisible(false);
            if (this.viewer.showStrategyCheckBox.isSelected()) {
                this.viewer.add(this.viewer.strategyPanel, "Center");
            } else {
                // With both views off the centre would be empty, so strategies are switched back
                // on and populated.
                this.viewer.showStrategyCheckBox.setSelected(true);
                this.viewer.add(this.viewer.strategyPanel, "Center");
                this.viewer.strategyPanel.onContractsPopulated();
            }

            this.viewer.applyContractFilter(null);
        }

        this.viewer.revalidate();
        this.viewer.repaint();
    }
}
