package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.TraderApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Keeps the monthly-lists preference and the trade feed service in step when the user toggles the
 * box.
 */
final class MonthlyCheckListener implements ActionListener {
    private LmeContractSelectorPanel owner;

    MonthlyCheckListener(LmeContractSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        AbstractButton cb = (AbstractButton)evt.getSource();
        owner.prefs.setMonthlyListsShown(cb.getModel().isSelected());
        // The second argument is always true from this listener, so the selector dialog is refitted.
        TraderApp.getInstance().getDialog().setSpreadVisible(cb.getModel().isSelected(), true);
    }
}
