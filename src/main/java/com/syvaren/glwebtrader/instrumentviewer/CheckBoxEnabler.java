package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the depth levels control only while the depth check box is selected.
 */
final class CheckBoxEnabler implements java.awt.event.ActionListener {
    private DepthLevelsDialog owner;

    CheckBoxEnabler(DepthLevelsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Reads the check box state on every action, so the combo always follows the current tick.
        this.owner.depthLevelsCombo.setEnabled(this.owner.depthCheckBox.isSelected());
    }
}
