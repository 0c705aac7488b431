/*
 * A modal dialog edits two thresholds, trade volume and RFQ/RFX volume, through two quantity
 * panels and returns them as a ThresholdsInfo. The constructor builds the layout and then shows
 * the dialog. Because the dialog is modal, setVisible blocks until a button handler disposes it.
 * The static show method relies on this: once construction returns, the result field already holds
 * the values from OK, or stays null after Cancel or after the window is closed.
 */
package com.syvaren.glwebtrader.tradeviewer;

import app.ui.Identified;
import app.ui.ResultHandler;
import app.ui.UiResources;
import app.ui.Values;

import com.obvevex.ostp.clientserver.settings.tradeviewer.ThresholdsInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Interactive dialog for editing Trade Ticker thresholds in Trade Ticker window.
 * <p/>
 * <p/>
 * Allows the user to specify the trade volume and RFQ/RFX thresholds.
 */
public final class ThresholdsDialog extends JDialog implements ActionListener {

    /**
     * unique Id
     */
    private static final long serialVersionUID = 6849561561150218573L;
    private final JPanel contentPanel;
    private final QuantityPanel volumeField;
    private final QuantityPanel rfqField;
    private final JButton okButton;
    private final JButton cancelButton;
    /**
     * Stays null unless OK is pressed, which is how show reports a cancellation.
     */
    private ThresholdsInfo result;

    private ThresholdsDialog(Identified[] idents, ResultHandler quantityParser, Component parent, Image windowIcon, ThresholdsInfo initialSettings) {
        // A null initial value falls back to the default thresholds, so both fields always start
        // with a value.
        if (initialSettings == null) {
            initialSettings = ThresholdsInfo.createDefault();
        }

        GridBagLayout gridBagLayout_1 = new GridBagLayout();
        gridBagLayout_1.columnWidths = new int[]{312, 0};
        gridBagLayout_1.rowHeights = new int[]{72, 33, 0};
        gridBagLayout_1.columnWeights = new double[]{1.0D, 4.9E-324D};
        gridBagLayout_1.rowWeights = new double[]{0.0D, 0.0D, 4.9E-324D};
        this.getContentPane().setLayout(gridBagLayout_1);
        this.contentPanel = new JPanel();
        GridBagLayout gridBagLayout_2 = new GridBagLayout();
        gridBagLayout_2.columnWidths = new int[]{104, 104, 0};
        gridBagLayout_2.rowHeights = new int[]{18, 0};
        gridBagLayout_2.columnWeights = new double[]{1.0D, 1.0D, 4.9E-324D};
        gridBagLayout_2.rowWeights = new double[]{1.0D, 0.0D};
        this.contentPanel.setLayout(gridBagLayout_2);
        // Both fields share the same identifiers and parser, and each starts from its own part of
        // the initial settings.
        this.volumeField = new QuantityPanel(idents, quantityParser, "Volume Threshold", "Vol", initialSettings.getTradeVolume(), 1);
        this.contentPanel.add(this.volumeField, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        this.rfqField = new QuantityPanel(idents, quantityParser, "RFQ/RFX Threshold", "RFQX", initialSettings.getRfqVolume(), 0);
        this.contentPanel.add(this.rfqField, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        JPanel boxPanel = new JPanel();
        // The button row spans both columns beneath the quantity fields.
        this.contentPanel.add(boxPanel, new GridBagConstraints(0, 1, 2, 1, 0.0D, 0.0D,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        GridBagLayout gridBagLayout_3 = new GridBagLayout();
        gridBagLayout_3.columnWidths = new int[]{261, 95, 95, 0};
        gridBagLayout_3.rowHeights = new int[]{23, 0};
        gridBagLayout_3.columnWeights = new double[]{0.0D, 1.0D, 1.0D, 4.9E-324D};
        gridBagLayout_3.rowWeights = new double[]{0.0D, 4.9E-324D};
        boxPanel.setLayout(gridBagLayout_3);
        this.cancelButton = new JButton("Cancel");
        // The action command, not the button text, is what actionPerformed compares against.
        this.cancelButton.setActionCommand("cancel");
        this.cancelButton.addActionListener(this);
        // Cancel sits in the second column and OK in the third, leaving the zero-weight first
        // column as space on the left.
        boxPanel.add(this.cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        this.okButton = new JButton("OK");
        this.okButton.setActionCommand("ok");
        this.okButton.addActionListener(this);
        boxPanel.add(this.okButton, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.getContentPane().setLayout(new BorderLayout());
        this.setContentPane(this.contentPanel);
        this.setTitle("Trade Ticker - Thresholds");
        // The minimum, preferred and current sizes are all pinned to 510 by 175 pixels.
        this.setMinimumSize(new Dimension(510, 175));
        this.setPreferredSize(new Dimension(510, 175));
        this.setSize(new Dimension(510, 175));
        UiResources.centerOn(this, parent);
        this.setLocationRelativeTo(parent);
        // Modality must be set before setVisible below; otherwise that call would return at once
        // and show would read a null result.
        this.setModal(true);
        this.setIconImage(windowIcon);
        // Blocks here until actionPerformed disposes the dialog.
        this.setVisible(true);
    }

    /**
     * Shows the modal dialog attached to the given parent and returns the final settings.
     *
     * @param idents          identifiers passed to the quantity panels
     * @param quantityParser  handler passed to the quantity panels
     * @param parent          parent component
     * @param windowIcon      dialog icon
     * @param initialSettings initial thresholds settings
     * @return final settings, or null if the dialog was not confirmed with OK
     */
    public static ThresholdsInfo show(Identified[] idents, ResultHandler quantityParser, Component parent, Image windowIcon, ThresholdsInfo initialSettings) {
        // Constructing the dialog both displays it and waits for it to close.
        ThresholdsDialog dialog = new ThresholdsDialog(idents, quantityParser, parent, windowIcon, initialSettings);
        return dialog.result;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // Both quantities are read for either button, and the third ThresholdsInfo value is always
        // 0 here. Only the "ok" command keeps them: a volume of 500 and an RFQ of 100 on OK give a
        // result of (500, 100, 0), while Cancel leaves the result null.
        ThresholdsInfo newInfo = new ThresholdsInfo(this.volumeField.getClampedQuantity(), this.rfqField.getClampedQuantity(), 0);
        if (Values.equalsNullSafe(command, "ok")) {
            this.result = newInfo;
        }

        // Disposing ends the modal wait and lets the constructor, and then show, return.
        this.dispose();
    }
}
