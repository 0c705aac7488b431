/*
 * Shows a label beside a combo box that holds every PlacementMode value, giving HitJoinPanel one
 * row for each action kind. The combo's action listener is built with this panel and the label
 * text, so a change can be traced back to its row. Callers read and set the choice through
 * getSelectedAction and setSelectedAction.
 */
package com.obvevex.ostp.frontend;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.PlacementMode;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A labelled combo box listing every PlacementMode; selection changes go through CommandListener,
 * tagged with the label text s.
 */
public final class ActionComboPanel extends JPanel {
    private static final long serialVersionUID = 3412947784890344942L;
	private final JComboBox combo;
    final HitJoinPanel owner;

    public ActionComboPanel(String s, HitJoinPanel owner) {
        super();
        this.owner = owner;
        combo = new JComboBox(PlacementMode.values());
        combo.addActionListener(new CommandListener(this, s));
        // With the row count fixed at one, GridLayout takes the column count from the two
        // components added, so the label and the combo each get half the width.
        setLayout(new GridLayout(1, 4));
        combo.setName(s);
        add(new JLabel(s));
        add(combo);
    }

    public final Object getSelectedAction() {
        return combo.getSelectedItem();
    }

    public final void setSelectedAction(PlacementMode action) {
        combo.setSelectedItem(action);
    }
}
