/*
 * Lets the user choose the PlacementMode for each of two mouse actions, Hit/Take and Join, with
 * one ActionComboPanel per action. The first choices come from the MouseTradingSettings object
 * that TraderApp supplies. updateSelection writes a changed choice back and disables the other
 * combo when both would hold the same active mode. applySettings pushes preference changes into
 * the combos by index, and resetSelections restores DOUBLE_LEFT and DISABLED.
 */
package com.obvevex.ostp.frontend;

import app.ui.MouseTradingSettings;
import app.ui.TraderApp;
import app.ui.Values;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.PlacementMode;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeEvent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class HitJoinPanel extends JPanel {
    private static final long serialVersionUID = 7877645529065915222L;
	private final ActionComboPanel hitTakePanel;
    private final ActionComboPanel joinPanel;
    private final MouseTradingSettings viewerSettings;

    public HitJoinPanel() {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder("Hit/Join Actions"));
        // The viewer settings source is cast to MouseTradingSettings; if it is null, both combos
        // keep their default first item.
        viewerSettings = (MouseTradingSettings) TraderApp.getInstance().getViewerSettingsSource();
        hitTakePanel = new ActionComboPanel("Hit/Take", this);
        add(hitTakePanel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(5, 5, 0, 0), 0, 0));
        joinPanel = new ActionComboPanel("Join", this);
        // Only the Join row has horizontal weight, so spare width goes to that row, while NONE
        // fill and the NORTHWEST anchor keep both combos at their preferred size on the left.
        add(joinPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(5, 5, 0, 0), 0, 0));
        if (viewerSettings != null) {
            // Hit/Take is seeded from getDefaultSettings and Join from getCurrentSettings, the
            // same two getters that updateSelection compares against.
            hitTakePanel.setSelectedAction(viewerSettings.getDefaultSettings());
            joinPanel.setSelectedAction(viewerSettings.getCurrentSettings());
        }
    }

    // Stores the changed action; if both combos now hold the same action, the other one is disabled
    public final synchronized void updateSelection(String s) {
        PlacementMode hitTakeAction = (PlacementMode) hitTakePanel.getSelectedAction();
        PlacementMode joinAction = (PlacementMode) joinPanel.getSelectedAction();
        // A choice equal to the stored one does nothing, so re-selecting the stored value writes
        // nothing to the settings.
        if (Values.equalsNullSafe(s, "Hit/Take") && hitTakeAction != viewerSettings.getDefaultSettings()) {
            // Example: Join holds DOUBLE_LEFT and the user picks DOUBLE_LEFT for Hit/Take, so Join
            // is switched to DISABLED and setHitTakeMode stores DOUBLE_LEFT. If both combos
            // already hold DISABLED, nothing is switched.
            if (Values.equalsNullSafe(hitTakeAction, joinAction)
                && !Values.equalsNullSafe(joinAction, PlacementMode.DISABLED))
                joinPanel.setSelectedAction(PlacementMode.DISABLED);
            viewerSettings.setHitTakeMode(hitTakeAction);
        } else if (Values.equalsNullSafe(s, "Join")
            && joinAction != viewerSettings.getCurrentSettings()) {
            // The same rule in reverse: a Join choice that matches an active Hit/Take mode turns
            // Hit/Take to DISABLED before setJoinMode stores it.
            if (Values.equalsNullSafe(hitTakeAction, joinAction)
                && !Values.equalsNullSafe(hitTakeAction, PlacementMode.DISABLED))
                hitTakePanel.setSelectedAction(PlacementMode.DISABLED);
            viewerSettings.setJoinMode(joinAction);
        }
    }

    public final void applySettings(PrefChangeEvent event) {
        PlacementMode action = (PlacementMode) event.getValue();
        // Index 1 maps to Hit/Take and 2 to Join, and any other index is ignored, although the
        // value is cast to PlacementMode before the check.
        if (event.getIndex() == 1)
            hitTakePanel.setSelectedAction(action);
        else if (event.getIndex() == 2)
            joinPanel.setSelectedAction(action);
    }

    public final void resetSelections() {
        // Only the combos change here; nothing is written to viewerSettings directly.
        hitTakePanel.setSelectedAction(PlacementMode.DOUBLE_LEFT);
        joinPanel.setSelectedAction(PlacementMode.DISABLED);
    }
}
