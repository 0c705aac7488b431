/*
 * Builds a Swing form for editing order-confirmation and default-volume settings kept in the
 * ConfirmationSettings workspace named CONFIRMATIONS_ in the viewer settings. The constructor
 * creates each label, check box, Yes/No radio pair and text field and places them in a single
 * GridBagLayout grid. It then calls loadSettings to copy the stored values into them, and only
 * afterwards attaches the shared listener for the APPLY and RESET buttons. Item listeners on the
 * RFQ and RFX default-volume boxes are attached before loading, so loading can trigger them. Most
 * controls are package-visible, so same-package classes that receive this panel can read and
 * change them, and validateVolumeField is a static helper that rewrites unusable volume text to
 * "0".
 */
package com.obvevex.ostp.frontend;

import app.ui.ContractUtil;
import app.ui.Fonts;
import app.ui.LimitedDocument;
import app.ui.TraderApp;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.frontend.viewers.Settings.ConfirmationSettings;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel for editing confirmation and default volume settings.
 */
public class ConfirmationSettingsPanel extends JPanel {
    private static final long serialVersionUID = 6335467137871107029L;
    private final JLabel volumeConfirmLabel;
    private final JLabel overVolumeLabel;
    private final JLabel volumeLabel;
    private final JLabel newOrderConfirmLabel;
    private final JLabel cancelConfirmLabel;
    private final JLabel amendOrderConfirmLabel;
    private final JLabel defaultRfqVolumeLabel;
    private final JLabel rfqVolumeLabel;
    private final JLabel defaultRfxVolumeLabel;
    private final JLabel rfxVolumeLabel;
    private final JLabel singleClickRfqLabel;
    private final JLabel singleClickRfxLabel;
    private final JLabel enterKeyCommitLabel;
    private final JLabel timeoutLabel;
    private final JLabel priceTickValidationLabel;
    private final JLabel pricePercentValidationLabel;
    private final JLabel ticksLabel;
    private final JLabel percentLabel;
    /**
     * Not final because it is only created inside the ALWAYS_DEFAULT_VOLUME branch of the
     * constructor; when that flag is off, this label and alwaysDefaultVolCheck stay null and their
     * row is never added.
     */
    private JLabel alwaysDefaultVolLabel;
    private final JLabel showFullNameLabel;
    private final JLabel defaultOrderVolumeLabel;
    final JCheckBox volumeConfirmCheck;
    final JCheckBox newOrderConfirmCheck;
    final JCheckBox cancelConfirmCheck;
    final JCheckBox defaultOrderVolumeCheck;
    final JCheckBox enterKeyCommitCheck;
    final JCheckBox priceTickValidationCheck;
    final JCheckBox pricePercentValidationCheck;
    final JCheckBox closeKeyedOnCommitCheck;
    private JCheckBox alwaysDefaultVolCheck;
    final JCheckBox showFullNameCheck;
    final JCheckBox amendOrderConfirmCheck;
    final JCheckBox defaultRfqVolumeCheck;
    final JCheckBox defaultRfxVolumeCheck;
    final JCheckBox singleClickRfqCheck;
    final JCheckBox singleClickRfxCheck;
    /**
     * Each volume model is built with the argument 4 and given to its JTextField as the document,
     * so all typing and setText calls on the over-volume, volume, RFQ and RFX fields go through
     * it.
     */
    private final DigitDocument overVolumeModel;
    private final DigitDocument volumeModel;
    private final DigitDocument rfqVolumeModel;
    private final DigitDocument rfxVolumeModel;
    /**
     * The timeout model is built from the ten digit characters and 4, and the ticks and percent
     * models from the same characters and 3, matching each field's column count.
     */
    private final LimitedDocument timeoutModel;
    private final LimitedDocument ticksModel;
    private final LimitedDocument percentModel;
    final JTextField overVolumeField;
    final JTextField volumeField;
    final JTextField timeoutField;
    final JTextField ticksField;
    final JTextField percentField;
    final JTextField rfqVolumeField;
    final JTextField rfxVolumeField;
    final JRadioButton newOrderYesRadio;
    private final JRadioButton newOrderNoRadio;
    final JRadioButton cancelYesRadio;
    private final JRadioButton cancelNoRadio;
    final JRadioButton amendYesRadio;
    private final JRadioButton amendNoRadio;
    final JButton applyButton;
    final JButton resetButton;
    /**
     * The stored confirmation settings that loadSettings reads; it is package-visible like the
     * controls, so same-package code given this panel can reach the same instance.
     */
    final ConfirmationSettings confirmSettings;
    /**
     * Singleton user settings whose ALWAYS_DEFAULT_VOLUME flag is read once in the constructor to
     * lock the default-volume boxes, and again on every loadSettings call.
     */
    private final UserSettings userSettings;
    private final JLabel showLegsLabel;
    final JCheckBox showLegsCheck;

    private static final Logger LOG = LoggerFactory.getLogger(ConfirmationSettingsPanel.class);

    /**
     * Creation order matters only in a few places. The two buttons and both settings sources exist
     * before any control, and the RFQ and RFX item listeners are attached before loadSettings. The
     * button listener is attached last, after every control is built and filled.
     */
    public ConfirmationSettingsPanel() {
        applyButton = new JButton();
        resetButton = new JButton();
        userSettings = UserSettings.getInstance();
        // The cast requires the CONFIRMATIONS_ workspace to be a ConfirmationSettings, or
        // construction fails with ClassCastException; a null workspace passes the cast and then
        // fails in loadSettings at the first getter.
        confirmSettings = (ConfirmationSettings) TraderApp.getViewerSettings().getWorkSpace("CONFIRMATIONS_");
        setFont(Fonts.dialogPlain12);
        setLayout(new GridBagLayout());
        // Left padding per column is 30 pixels for the column-0 labels and column-2 captions, 20
        // for the column-1 check boxes, and 10 for columns 3 and 4. Every row gets 5 pixels above
        // it, and separators get 5 on each side.
        Insets labelInset = new Insets(5, 30, 0, 0);
        Insets fieldInset = new Insets(5, 20, 0, 0);
        Insets requiredInset = new Insets(5, 30, 0, 0);
        Insets radioInset = new Insets(5, 10, 0, 0);
        Insets radioInsetLast = new Insets(5, 10, 0, 0);
        Insets separatorInset = new Insets(5, 5, 0, 5);
        // Fixed preferred sizes keep the columns aligned from row to row, because almost all
        // constraints use fill NONE: 125 by 25 for setting names, 85 by 25 for captions and 35 by
        // 25 for numeric fields.
        Dimension labelDimension = new Dimension(125, 25);
        Dimension requiredDimension = new Dimension(85, 25);
        Dimension textFieldDimension = new Dimension(35, 25);

        //volume confirmation
        volumeConfirmLabel = new JLabel("Volume Confirmation");
        volumeConfirmLabel.setPreferredSize(labelDimension);
        volumeConfirmCheck = new JCheckBox();
        //over volume
        overVolumeLabel = new JLabel("Over volume:");
        overVolumeLabel.setPreferredSize(requiredDimension);
        overVolumeModel = new DigitDocument(4);
        // The 4 passed here is a column count used only for sizing, and the explicit preferred
        // size set next replaces the width it would give.
        overVolumeField = new JTextField(overVolumeModel, "", 4);
        overVolumeField.setPreferredSize(textFieldDimension);
        //new order confirmation
        newOrderConfirmLabel = new JLabel("New Order Confirmation");
        newOrderConfirmLabel.setPreferredSize(labelDimension);
        newOrderConfirmCheck = new JCheckBox();

        JLabel defaultLabel = new JLabel("Default: ");
        defaultLabel.setPreferredSize(requiredDimension);
        // No starts selected in each pair so the group always has a selection; loadSettings then
        // selects Yes only when the stored default is 1.
        newOrderYesRadio = new JRadioButton("Yes", false);
        newOrderNoRadio = new JRadioButton("No", true);

        //amend order confirmation
        amendOrderConfirmLabel = new JLabel("Amend Order Confirmation");
        amendOrderConfirmLabel.setPreferredSize(labelDimension);
        amendOrderConfirmCheck = new JCheckBox();
        JLabel defaultAmendLabel = new JLabel("Default: ");
        defaultAmendLabel.setPreferredSize(labelDimension);
        amendYesRadio = new JRadioButton("Yes", false);
        amendNoRadio = new JRadioButton("No", true);

        //show full name
        showFullNameLabel = new JLabel("Show Full Instrument Name");
        showFullNameLabel.setPreferredSize(labelDimension);
        showFullNameCheck = new JCheckBox();


        //button groups
        ButtonGroup newOrderRadioButtonGroup = new ButtonGroup();
        newOrderRadioButtonGroup.add(newOrderYesRadio);
        newOrderRadioButtonGroup.add(newOrderNoRadio);

        ButtonGroup amendOrderRadioButtonGroup = new ButtonGroup();
        amendOrderRadioButtonGroup.add(amendYesRadio);
        amendOrderRadioButtonGroup.add(amendNoRadio);

        //cancel confirmation
        cancelConfirmLabel = new JLabel("Cancel Confirmation");
        cancelConfirmLabel.setPreferredSize(labelDimension);
        cancelConfirmCheck = new JCheckBox();
        JLabel defaultLabelCancel = new JLabel("Default: ");
        defaultLabelCancel.setPreferredSize(requiredDimension);
        cancelYesRadio = new JRadioButton("Yes", false);
        cancelNoRadio = new JRadioButton("No", true);

        //button groups
        ButtonGroup cancelRadioButtonGroup = new ButtonGroup();
        cancelRadioButtonGroup.add(cancelYesRadio);
        cancelRadioButtonGroup.add(cancelNoRadio);

        //default order volume
        defaultOrderVolumeLabel = new JLabel("Default Order Volume");
        defaultOrderVolumeLabel.setPreferredSize(labelDimension);
        defaultOrderVolumeCheck = new JCheckBox();
        volumeLabel = new JLabel("Volume:");
        volumeLabel.setPreferredSize(requiredDimension);
        volumeModel = new DigitDocument(4);
        volumeField = new JTextField(volumeModel, "", 4);
        volumeField.setPreferredSize(textFieldDimension);

        defaultRfqVolumeLabel = new JLabel("Default RFQ Volume");
        defaultRfqVolumeLabel.setPreferredSize(labelDimension);
        defaultRfqVolumeCheck = new JCheckBox();
        rfqVolumeLabel = new JLabel("RFQ Volume:");
        rfqVolumeLabel.setPreferredSize(requiredDimension);
        rfqVolumeModel = new DigitDocument(4);
        rfqVolumeField = new JTextField(rfqVolumeModel, "", 4);
        rfqVolumeField.setPreferredSize(textFieldDimension);

        singleClickRfqLabel = new JLabel("Single Click RFQ");
        singleClickRfqLabel.setPreferredSize(labelDimension);
        // The same rule text is set on both the label and the check box, so hovering over either
        // shows it; loadSettings enforces the rule by disabling the box when the stored default
        // RFQ flag is off.
        singleClickRfqLabel.setToolTipText("Single Click RFQ only works if Default RFQ Volume is enabled.");
        singleClickRfqCheck = new JCheckBox();
        singleClickRfqCheck.setToolTipText("Single Click RFQ only works if Default RFQ Volume is enabled.");

        // Attached while the box is still unselected and before loadSettings. Any setSelected call
        // that changes its state, in the ALWAYS_DEFAULT_VOLUME branch or during loading, therefore
        // fires this listener, which receives the whole panel rather than a single control.
        defaultRfqVolumeCheck.addItemListener(new DependentToggleListener(this));

        defaultRfxVolumeLabel = new JLabel("Default RFX Volume");
        defaultRfxVolumeLabel.setPreferredSize(labelDimension);
        defaultRfxVolumeCheck = new JCheckBox();
        // Only the RFX controls carry component names; they are plain identifiers returned by
        // getName, and the RFQ controls have none.
        defaultRfxVolumeCheck.setName("DEFAULT_RFX_VOLUME_CB");
        rfxVolumeLabel = new JLabel("RFX Volume:");
        rfxVolumeLabel.setPreferredSize(requiredDimension);
        rfxVolumeModel = new DigitDocument(4);
        rfxVolumeField = new JTextField(rfxVolumeModel, "", 4);
        rfxVolumeField.setName("DEFAULT_RFX_VOLUME");
        rfxVolumeField.setPreferredSize(textFieldDimension);

        singleClickRfxLabel = new JLabel("Single Click RFX");
        singleClickRfxLabel.setPreferredSize(labelDimension);
        singleClickRfxLabel.setToolTipText("Single Click RFX only works if Default RFX Volume is enabled.");
        singleClickRfxCheck = new JCheckBox();
        singleClickRfxCheck.setName("SINGLE_CLICK_RFX_CB");
        singleClickRfxCheck.setToolTipText("Single Click RFX only works if Default RFX Volume is enabled.");

        // The RFX box gets a SecondaryToggleListener instead of the DependentToggleListener used
        // for RFQ; it too is attached before the forced selection and loadSettings, so those state
        // changes reach it.
        defaultRfxVolumeCheck.addItemListener(new SecondaryToggleListener(this));

        //enter key commit
        enterKeyCommitLabel = new JLabel("Enter Key To Commit");
        enterKeyCommitLabel.setPreferredSize(labelDimension);
        enterKeyCommitCheck = new JCheckBox();
        timeoutLabel = new JLabel("Timeout (ms):");
        timeoutLabel.setPreferredSize(requiredDimension);
        timeoutModel = new LimitedDocument("0123456789", 4);
        timeoutField = new JTextField(timeoutModel, "", 4);
        timeoutField.setPreferredSize(textFieldDimension);

        //price tick validation
        priceTickValidationLabel = new JLabel("Price Tick Validation");
        priceTickValidationLabel.setPreferredSize(labelDimension);
        priceTickValidationCheck = new JCheckBox();
        ticksLabel = new JLabel("Ticks: ");
        ticksLabel.setPreferredSize(requiredDimension);
        ticksModel = new LimitedDocument("0123456789", 3);
        ticksField = new JTextField(ticksModel, "", 3);
        ticksField.setPreferredSize(textFieldDimension);

        //price percent validation
        pricePercentValidationLabel = new JLabel("Price Percent Validation");
        pricePercentValidationLabel.setPreferredSize(labelDimension);
        pricePercentValidationCheck = new JCheckBox();
        percentLabel = new JLabel("Percent: ");
        percentLabel.setPreferredSize(requiredDimension);
        percentModel = new LimitedDocument("0123456789", 3);
        percentField = new JTextField(percentModel, "", 3);
        percentField.setPreferredSize(textFieldDimension);
        //hide price validation
        priceTickValidationLabel.setVisible(false);
        priceTickValidationCheck.setVisible(false);
        ticksLabel.setVisible(false);
        ticksField.setVisible(false);
        pricePercentValidationLabel.setVisible(false);
        pricePercentValidationCheck.setVisible(false);
        percentLabel.setVisible(false);
        percentField.setVisible(false);

        JLabel closeKeyedOnCommitLabel = new JLabel("Close Keyed On Commit");
        closeKeyedOnCommitLabel.setPreferredSize(labelDimension);
        closeKeyedOnCommitCheck = new JCheckBox();

        //apply
        applyButton.setText("APPLY");
        // Both buttons carry the same action command, so the one listener they share cannot tell
        // APPLY from RESET by command and has to use the event source.
        applyButton.setActionCommand("jbutton");
        applyButton.setPreferredSize(new Dimension(90, 24));
        //reset
        resetButton.setText("RESET");
        resetButton.setActionCommand("jbutton");
        resetButton.setPreferredSize(new Dimension(90, 24));

        showLegsLabel = new JLabel("Show Legs");
        showLegsLabel.setToolTipText("Show legs on order ticket for strategy contracts");
        showLegsCheck = new JCheckBox("");

        //add components to layout
        add(volumeConfirmLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInset, 0, 0));
        add(volumeConfirmCheck, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, fieldInset, 0, 0));
        add(overVolumeLabel, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, requiredInset, 0, 0));
        add(overVolumeField, new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, radioInset, 0, 0));
        // separator
        add(new JSeparator(), new GridBagConstraints(0, 1, 5, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, separatorInset, 0, 0));

        add(newOrderConfirmLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInset, 0, 0));
        add(newOrderConfirmCheck, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, fieldInset, 0, 0));
        add(defaultLabel, new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, requiredInset, 0, 0));
        add(newOrderYesRadio, new GridBagConstraints(3, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, radioInset, 0, 0));
        // The No radios in column 4 carry weightx 1.0, so extra width goes to that right-hand
        // column instead of centering the whole grid.
        add(newOrderNoRadio, new GridBagConstraints(4, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, radioInsetLast, 0, 0));
        // separator
        add(new JSeparator(), new GridBagConstraints(0, 3, 5, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, separatorInset, 0, 0));

        add(amendOrderConfirmLabel, new GridBagConstraints(0, 4, 2, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, labelInset, 0, 0));
        add(amendOrderConfirmCheck, new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, fieldInset, 0, 0));
        add(defaultAmendLabel, new GridBagConstraints(2, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, requiredInset, 0, 0));
        add(amendYesRadio, new GridBagConstraints(3, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, radioInset, 0, 0));
        add(amendNoRadio, new GridBagConstraints(4, 4, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, radioInsetLast, 0, 0));
        // separator
        add(new JSeparator(), new GridBagConstraints(0, 5, 5, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, separatorInset, 0, 0));

        add(cancelConfirmLabel, new GridBagConstraints(0, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInset, 0, 0));
        add(cancelConfirmCheck, new GridBagConstraints(1, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, fieldInset, 0, 0));
        add(defaultLabelCancel, new GridBagConstraints(2, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, requiredInset, 0, 0));
        add(cancelYesRadio, new GridBagConstraints(3, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, radioInset, 0, 0));
        add(cancelNoRadio, new GridBagConstraints(4, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, radioInsetLast, 0, 0));
        // separator
        add(new JSeparator(), new GridBagConstraints(0, 7, 5, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, separatorInset, 0, 0));

        add(defaultOrderVolumeLabel, new GridBagConstraints(0, 8, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInset, 0, 0));
        add(defaultOrderVolumeCheck, new GridBagConstraints(1, 8, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, fieldInset, 0, 0));
        add(volumeLabel, new GridBagConstraints(2, 8, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, requiredInset, 0, 0));
        add(volumeField, new GridBagConstraints(3, 8, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, radioInset, 0, 0));
        // separator
        add(new JSeparator(), new GridBagConstraints(0, 9, 5, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, separatorInset, 0, 0));

        add(defaultRfqVolumeLabel, new GridBagConstraints(0, 10, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInset, 0, 0));
        add(defaultRfqVolumeCheck, new GridBagConstraints(1, 10, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, fieldInset, 0, 0));
        add(rfqVolumeLabel, new GridBagConstraints(2, 10, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, requiredInset, 0, 0));
        add(rfqVolumeField, new GridBagConstraints(3, 10, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, radioInset, 0, 0));
        // separator
        add(new JSeparator(), new GridBagConstraints(0, 11, 5, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, separatorInset, 0, 0));

        add(singleClickRfqLabel, new GridBagConstraints(0, 12, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInset, 0, 0));
        add(singleClickRfqCheck, new GridBagConstraints(1, 12, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, fieldInset, 0, 0));
        // separator
        add(new JSeparator(), new GridBagConstraints(0, 13, 5, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, separatorInset, 0, 0));

        add(defaultRfxVolumeLabel, new GridBagConstraints(0, 14, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInset, 0, 0));
        add(defaultRfxVolumeCheck, new GridBagConstraints(1, 14, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, fieldInset, 0, 0));
        add(rfxVolumeLabel, new GridBagConstraints(2, 14, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, requiredInset, 0, 0));
        add(rfxVolumeField, new GridBagConstraints(3, 14, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, radioInset, 0, 0));
        // separator
        add(new JSeparator(), new GridBagConstraints(0, 15, 5, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, separatorInset, 0, 0));

        add(singleClickRfxLabel, new GridBagConstraints(0, 16, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInset, 0, 0));
        add(singleClickRfxCheck, new GridBagConstraints(1, 16, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, fieldInset, 0, 0));
        // separator
        add(new JSeparator(), new GridBagConstraints(0, 17, 5, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, separatorInset, 0, 0));

        add(enterKeyCommitLabel, new GridBagConstraints(0, 18, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInset, 0, 0));
        add(enterKeyCommitCheck, new GridBagConstraints(1, 18, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, fieldInset, 0, 0));
        add(timeoutLabel, new GridBagConstraints(2, 18, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, requiredInset, 0, 0));
        add(timeoutField, new GridBagConstraints(3, 18, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, radioInset, 0, 0));
        // separator
        add(new JSeparator(), new GridBagConstraints(0, 19, 5, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, separatorInset, 0, 0));

        add(showFullNameLabel, new GridBagConstraints(0, 20, 2, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, labelInset, 0, 0));
        add(showFullNameCheck, new GridBagConstraints(1, 20, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInset, 0, 0));
        // separator
        add(new JSeparator(), new GridBagConstraints(0, 21, 5, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, separatorInset, 0, 0));

        add(priceTickValidationLabel, new GridBagConstraints(0, 22, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInset, 0, 0));
        add(priceTickValidationCheck, new GridBagConstraints(1, 22, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, fieldInset, 0, 0));
        add(ticksLabel, new GridBagConstraints(2, 22, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, requiredInset, 0, 0));
        add(ticksField, new GridBagConstraints(3, 22, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, radioInset, 0, 0));
        // separator
        add(new JSeparator(), new GridBagConstraints(0, 23, 5, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, separatorInset, 0, 0));

        add(pricePercentValidationLabel, new GridBagConstraints(0, 24, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInset, 0, 0));
        add(pricePercentValidationCheck, new GridBagConstraints(1, 24, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, fieldInset, 0, 0));
        add(percentLabel, new GridBagConstraints(2, 24, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, requiredInset, 0, 0));
        add(percentField, new GridBagConstraints(3, 24, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, radioInset, 0, 0));
        // separator
        add(new JSeparator(), new GridBagConstraints(0, 25, 5, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, separatorInset, 0, 0));

        add(closeKeyedOnCommitLabel, new GridBagConstraints(0, 26, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInset, 0, 0));
        add(closeKeyedOnCommitCheck, new GridBagConstraints(1, 26, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, fieldInset, 0, 0));

        // The flag is checked only once here, so changing it later does not relock an existing
        // panel. When set, the three default-volume boxes are forced on and disabled, and row 27
        // gets an always-checked, disabled indicator; when clear, row 27 stays empty.
        if (userSettings.ALWAYS_DEFAULT_VOLUME) {
            alwaysDefaultVolLabel = new JLabel("Always Use Default Vol");
            alwaysDefaultVolLabel.setPreferredSize(labelDimension);
            alwaysDefaultVolCheck = new JCheckBox();
            alwaysDefaultVolCheck.setSelected(true);
            alwaysDefaultVolCheck.setEnabled(false);
            defaultOrderVolumeCheck.setSelected(true);
            defaultOrderVolumeCheck.setEnabled(false);
            // Selecting these two boxes changes their state from unselected, so the RFQ and RFX
            // item listeners already attached fire here, before loadSettings runs.
            defaultRfqVolumeCheck.setSelected(true);
            defaultRfqVolumeCheck.setEnabled(false);
            defaultRfxVolumeCheck.setSelected(true);
            defaultRfxVolumeCheck.setEnabled(false);

            add(alwaysDefaultVolLabel, new GridBagConstraints(0, 27, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInset, 0, 0));
            add(alwaysDefaultVolCheck, new GridBagConstraints(1, 27, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, fieldInset, 0, 0));
        }

        // Row 28 is used whether or not row 27 was filled; an empty grid row has no components and
        // so takes no height.
        add(showLegsLabel, new GridBagConstraints(0, 28, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInset, 0, 0));
        add(showLegsCheck, new GridBagConstraints(1, 28, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, fieldInset, 0, 0));

        // apply and reset buttons
        JPanel panel = new JPanel(new GridBagLayout());
        // The nested panel has its own grid with zero weights, so the two buttons stay together at
        // its center, each padded 5 pixels toward the other.
        panel.add(applyButton, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        panel.add(resetButton, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        // Row 29 alone has weighty 1.0, so all extra height goes to it and the settings above stay
        // packed at the top; the nested panel stretches across all five columns, 20 pixels below
        // the last row.
        add(panel, new GridBagConstraints(0, 29, 5, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), 0, 0));
        //load settings displayed in GUI
        loadSettings();
        // add listener to action buttons
        SettingsActionListener buttonListener = new SettingsActionListener(this);
        applyButton.addActionListener(buttonListener);
        resetButton.addActionListener(buttonListener);
    }

    /**
     * parses text field, ensuring proper format for number
     *
     * @param textField source field
     * @return corrected text field value
     */
    static String validateVolumeField(JTextField textField) {
        // Reads the raw text; the field is rewritten only when the text is unusable, so this
        // static helper has a side effect on the field passed in.
        String text = textField.getText();
        int qty;
        try {
            // Only NumberFormatException is caught and turned into 0; any other exception from
            // parseScaledNumber reaches the caller.
            qty = ContractUtil.parseScaledNumber(text);
        } catch (NumberFormatException e) {
            qty = 0;
        }
        // Zero and negative quantities are treated like parse failures. Example: text that fails
        // to parse, or parses to 0 or -5, leaves the field showing "0" and returns "0".
        if (qty <= 0) {
            textField.setText("0");
            return "0";
        }
        // A positive quantity returns the text exactly as typed, not the parsed number, so any
        // scaling or formatting the parser accepted is kept in the result.
        return text;
    }

    /**
     * load settings to GUI
     */
    public final void loadSettings() {
        // Overwrites every control from the stored settings, discarding unsaved edits, and because
        // it is final, the call from the constructor always runs this body. Several controls read
        // getters with different names: tick validation uses isPriceVisible and getStepSize,
        // percent validation uses isTradeClickFlag and getMaxStep, and enter-key commit uses
        // isEnableCancel and getEnableCancelTimeout.
        volumeConfirmCheck.setSelected(confirmSettings.isAllowVolume());
        overVolumeField.setText(String.valueOf(confirmSettings.getAllowVolumeValue()));
        newOrderConfirmCheck.setSelected(confirmSettings.isConfirmEnabled());
        cancelConfirmCheck.setSelected(confirmSettings.isCancelConfirmEnabled());
        amendOrderConfirmCheck.setSelected(confirmSettings.isAskConfirmEnabled());
        // ORing in ALWAYS_DEFAULT_VOLUME keeps the locked box selected on every reload, even when
        // the stored flag is false; the same holds for the RFQ and RFX boxes below.
        defaultOrderVolumeCheck.setSelected(userSettings.ALWAYS_DEFAULT_VOLUME || confirmSettings.isDefaultVolume());
        volumeField.setText(String.valueOf(confirmSettings.getDefaultVolumeValue()));
        enterKeyCommitCheck.setSelected(confirmSettings.isEnableCancel());
        timeoutField.setText(String.valueOf(confirmSettings.getEnableCancelTimeout()));
        priceTickValidationCheck.setSelected(confirmSettings.isPriceVisible());
        ticksField.setText(String.valueOf(confirmSettings.getStepSize()));
        pricePercentValidationCheck.setSelected(confirmSettings.isTradeClickFlag());
        percentField.setText(String.valueOf(confirmSettings.getMaxStep()));
        // Stored defaults use 1 for Yes; any other value selects the group's No button.
        (confirmSettings.getBuySizeDefault() == 1 ? newOrderYesRadio : newOrderNoRadio).setSelected(true);
        (confirmSettings.getSellSizeDefault() == 1 ? amendYesRadio : amendNoRadio).setSelected(true);
        (confirmSettings.getCancelSizeDefault() == 1 ? cancelYesRadio : cancelNoRadio).setSelected(true);
        // Close keyed on commit reads isConfirmOnCancel, show legs reads isShowLastValue, and show
        // full name reads isShowIndicator.
        closeKeyedOnCommitCheck.setSelected(confirmSettings.isConfirmOnCancel());
        showLegsCheck.setSelected(confirmSettings.isShowLastValue());
        showFullNameCheck.setSelected(confirmSettings.isShowIndicator());
        defaultRfqVolumeCheck.setSelected(userSettings.ALWAYS_DEFAULT_VOLUME || confirmSettings.isDrfqDefault());
        rfqVolumeField.setText(String.valueOf(confirmSettings.getDrfqDefaultValue()));
        // Single click RFQ depends on the stored default RFQ flag alone, not on
        // ALWAYS_DEFAULT_VOLUME. Example: with the stored default off and single click stored on,
        // the box is cleared and disabled, even if the default RFQ box is forced on.
        singleClickRfqCheck.setSelected(confirmSettings.isDrfqDefault() && confirmSettings.isShowConfirmRfq());
        singleClickRfqCheck.setEnabled(confirmSettings.isDrfqDefault());
        defaultRfxVolumeCheck.setSelected(userSettings.ALWAYS_DEFAULT_VOLUME || confirmSettings.isDrfxDefault());
        rfxVolumeField.setText(String.valueOf(confirmSettings.getDrfxDefaultValue()));
        // The RFX pair follows the same rule using isDrfxDefault and isShowConfirmRfx.
        singleClickRfxCheck.setSelected(confirmSettings.isDrfxDefault() && confirmSettings.isShowConfirmRfx());
        singleClickRfxCheck.setEnabled(confirmSettings.isDrfxDefault());
        // Requests one redraw after all values are set; item listeners may already have run during
        // the setSelected calls above.
        repaint();
    }
}
