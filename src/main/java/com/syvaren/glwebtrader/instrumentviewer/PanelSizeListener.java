/*
 * Resizes an option chain's scroll pane when the watched component joins or leaves a displayed
 * hierarchy: 100 by 43 when added, 100 by 22 when removed. It then repaints and revalidates both
 * the scroll pane and the options model.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class PanelSizeListener implements AncestorListener {
    private JPanel panel;
    private OptionChainPanel viewer;

    PanelSizeListener(OptionChainPanel viewer, JPanel panel) {
        this.viewer = viewer;
        this.panel = panel;
    }

    @Override
    public final void ancestorRemoved(AncestorEvent event) {
        // A null panel makes both callbacks do nothing.
        if (this.panel != null) {
            this.viewer.scrollPane.setPreferredSize(new Dimension(100, 22));
            this.viewer.scrollPane.repaint();
            this.viewer.scrollPane.revalidate();
            this.viewer.optionsModel.repaint();
            this.viewer.optionsModel.revalidate();
        }
    }

    /**
     * Moves need no resizing.
     */
    @Override
    public final void ancestorMoved(AncestorEvent event) {
    }

    @Override
    public final void ancestorAdded(AncestorEvent event) {
        if (this.panel != null) {
            this.viewer.scrollPane.setPreferredSize(new Dimension(100, 43));
            this.viewer.scrollPane.repaint();
            this.viewer.scrollPane.revalidate();
            this.viewer.optionsModel.repaint();
            this.viewer.optionsModel.revalidate();
        }
    }
}
