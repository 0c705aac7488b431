/*
 * Shows four checkboxes for the contract selector and binds them both ways to one shared
 * preference store. A click runs that box's listener, which writes the store and updates the
 * application dialog. The store's change events set the boxes when values are loaded. The store's
 * setters only assign and raise no events, so a click never echoes back into the boxes.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.TraderApp;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.slf4j.LoggerFactory;

public class LmeContractSelectorPanel  
extends JPanel       
implements PrefChangeListener{
    private static final long serialVersionUID = 2762219355947867614L;

    static {
        LoggerFactory.getLogger(LmeContractSelectorPanel.class);
    }
    
    /**
     * Fetched while the instance is built, before the constructor body runs; the cast throws
     * ClassCastException if the handler found for this key is of another type.
     */
    final LmeContractSelectorPrefs prefs = (LmeContractSelectorPrefs)TraderApp.getViewerSettings().
    getWorkSpace("LME-CONTRACT-SELECTOR-PREF_");

    private JCheckBox confirmCheckBox;
    private JCheckBox averageCheckBox;
    private JCheckBox monthlyCheckBox;
    private JCheckBox threeCalendarCheckBox;

    public LmeContractSelectorPanel() {
        setLayout(new BorderLayout());

        // With four rows set, GridLayout ignores the column count and works it out as (4 boxes + 4
        // - 1) / 4 = 1, so the boxes stack in a single column.
        JPanel panel = new JPanel(new GridLayout(4,4));

        confirmCheckBox = new JCheckBox("Confirm Selection");
        confirmCheckBox.setName("CONFIRM_CHECKBOX");
        
        monthlyCheckBox = new JCheckBox("Show Monthly Contract Lists");

        averageCheckBox = new JCheckBox("Show Average Contract Lists");

        threeCalendarCheckBox = new JCheckBox("Show 3 Calendars only");
        threeCalendarCheckBox.setToolTipText("Uncheck this to show 4 Calendars");

        confirmCheckBox.addActionListener(new ConfirmCheckListener(this));
        monthlyCheckBox.addActionListener(new MonthlyCheckListener(this));
        averageCheckBox.addActionListener(new AverageCheckListener(this));
        threeCalendarCheckBox.addActionListener(new CalendarCheckListener(this));
        
        panel.add(confirmCheckBox);
        panel.add(monthlyCheckBox);
        panel.add(averageCheckBox);
        panel.add(threeCalendarCheckBox);

        add(panel, BorderLayout.NORTH);

        // Registered once the boxes exist: registering replays the values loaded already, and
        // values loaded later tick the boxes too.
        prefs.addListener(this);
    }

    @Override
    public final void onPrefChanged(PrefChangeEvent evt) {
        // Indices follow the store's event numbering: 0 is confirm, 1 average, 2 three calendars
        // and 4 monthly. Any other index is ignored, and a value that is not a Boolean throws
        // ClassCastException.
        boolean state = ((Boolean)evt.getValue()).booleanValue();
        if (evt.getIndex() == 0) {
            confirmCheckBox.setSelected(state);
        }
        else if (evt.getIndex() == 1) {
            averageCheckBox.setSelected(state);
        }
        else if (evt.getIndex() == 4) {
            monthlyCheckBox.setSelected(state);
        }
        else if (evt.getIndex() == 2) {
            threeCalendarCheckBox.setSelected(state);
        }
    }
}
