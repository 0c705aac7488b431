/*
 * Keeps the confirm-selection preference in step with its checkbox: each click stores the box's
 * new state in the owning panel's preference store and passes that state on to the application
 * dialog.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.TraderApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

final class ConfirmCheckListener implements ActionListener {
    private LmeContractSelectorPanel owner;

    ConfirmCheckListener(LmeContractSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        AbstractButton cb = (AbstractButton)evt.getSource();
        owner.prefs.setConfirmSelected(cb.getModel().isSelected());
        TraderApp.getInstance().getDialog().setCalendarVisible(cb.getModel().isSelected());
    }
}
