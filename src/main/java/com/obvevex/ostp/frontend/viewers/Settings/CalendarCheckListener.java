package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.TraderApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Keeps the three-calendars preference and the trade feed service in step. Unchecking the box
 * means four calendars.
 */
final class CalendarCheckListener implements ActionListener {
    private LmeContractSelectorPanel owner;

    CalendarCheckListener(LmeContractSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        AbstractButton cb = (AbstractButton)evt.getSource();
        owner.prefs.setThreeCalendarsOnly(cb.getModel().isSelected());
        // The second argument is always true from this listener, so the selector dialog is refitted.
        TraderApp.getInstance().getDialog().setOptionsVisible(cb.getModel().isSelected(), true);
    }
}
