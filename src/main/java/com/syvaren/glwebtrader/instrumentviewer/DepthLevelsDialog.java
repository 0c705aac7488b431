/*
 * Builds and shows a modal settings dialog: a depth-levels checkbox and a combo of depth choices
 * from DepthLevels sit above a supplied colour settings panel and OK and Cancel buttons. Because
 * the dialog is modal, the constructor returns only after it closes. The listeners are given this
 * object, and the choice can be read through getDepthLevels and isDepthEnabled. Starting values
 * come from the row settings when present; otherwise the individual settings supply the depth and
 * the checkbox starts unticked.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.DepthLevels;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerIndividualSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class DepthLevelsDialog
{
    /**
     * Package-private and filled with boxed Integers, which getDepthLevels casts back.
     */
    final JComboBox depthLevelsCombo;
    final JCheckBox depthCheckBox;

    public DepthLevelsDialog(InstrumentViewerIndividualSettings settings, InstrumentViewerRowSettings rowSettings, ColourSettingsPanel colourSettings, Component parentComponent)
    {
        final JPanel settingsPanel = new JPanel();
        depthCheckBox = new JCheckBox("Depth Levels");
        CheckBoxEnabler checkEnabler = new CheckBoxEnabler(this);
        depthCheckBox.addActionListener(checkEnabler);
        depthLevelsCombo = new JComboBox();

        // Each depth from the shared list becomes one combo item, so an empty list leaves the
        // combo with no selection.
        for (final Integer depth : (List<Integer>) DepthLevels.getInstance().getDepthList())
        {
            depthLevelsCombo.addItem(depth.intValue());
        }
        if (rowSettings != null)
        {
            depthCheckBox.setSelected(rowSettings.useDepthLevels());
            depthLevelsCombo.setEnabled(depthCheckBox.isSelected());
            // On a non-editable combo, a value not among the items leaves the current selection in
            // place, which is the first item added.
            depthLevelsCombo.setSelectedItem(rowSettings.getDepthLevels());
        }
        else
        {
            // Without row settings, depth starts unticked and the combo is disabled, but it still
            // shows the individual settings' depth.
            depthCheckBox.setSelected(false);
            depthLevelsCombo.setSelectedItem(settings.getDepthLevels());
            depthLevelsCombo.setEnabled(false);
        }
        settingsPanel.add(depthCheckBox);
        settingsPanel.add(depthLevelsCombo);

        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        JDialog settingsDialog = new JDialog(JOptionPane.getFrameForComponent(parentComponent), "Select Settings", true);
        DialogOkListener okButtonListener = new DialogOkListener(this, colourSettings, settingsDialog);
        okButton.addActionListener(okButtonListener);
        DialogCloseListener cancelButtonListener = new DialogCloseListener(this, settingsDialog);
        cancelButton.addActionListener(cancelButtonListener);
        JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 5));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        JPanel buttonPanelWrapper = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanelWrapper.add(buttonPanel);

        colourSettings.setPreferredSize(new Dimension(500, 280));
        settingsDialog.setLayout(new BorderLayout());
        settingsDialog.add(settingsPanel, BorderLayout.NORTH);
        settingsDialog.add(colourSettings, BorderLayout.CENTER);
        settingsDialog.add(buttonPanelWrapper, BorderLayout.SOUTH);
        settingsDialog.pack();
        settingsDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        settingsDialog.setLocationRelativeTo(parentComponent);
        // Blocks here until the dialog is closed, because it was created modal.
        settingsDialog.setVisible(true);
    }

    public final int getDepthLevels()
    {
        // Throws NullPointerException when nothing is selected, which happens when DepthLevels
        // supplied no depths.
        return ((Integer) depthLevelsCombo.getSelectedItem()).intValue();
    }

    public final boolean isDepthEnabled()
    {
        return depthCheckBox.isSelected();
    }
}
