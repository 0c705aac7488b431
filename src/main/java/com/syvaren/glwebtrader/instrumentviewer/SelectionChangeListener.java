package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Triggers the strategy panel's action once a table selection settles, when
 * the panel is configured to react to selection changes.
 */
final class SelectionChangeListener implements ListSelectionListener {
    private OptionChainPanel owner;

    SelectionChangeListener(OptionChainPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void valueChanged(javax.swing.event.ListSelectionEvent event) {
        // Only act on completed selection gestures — ignore mid-drag updates
        if (event.getValueIsAdjusting()) {
            return;
        }

        // Require a strategy panel that reacts to selection changes
        if (this.owner.strategyPanel == null
                || !this.owner.strategyPanel.clearPopulated().getStrike()) {
            return;
        }

        // A null event is passed, so the confirm handler must not depend on event details.
        this.owner.strategyPanel.onAction((ActionEvent) null);
    }
}
