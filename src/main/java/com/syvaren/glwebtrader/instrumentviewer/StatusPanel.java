/*
 * Status area panel whose maximum size equals its preferred size, so the menu bar's layout never
 * stretches it. The menu bar argument is not kept.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

final class StatusPanel extends JPanel {
    private static final long serialVersionUID = 1;

    StatusPanel(InstrumentViewerMenuBar menuBar, LayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public final Dimension getMaximumSize() {
        return this.getPreferredSize();
    }
}
