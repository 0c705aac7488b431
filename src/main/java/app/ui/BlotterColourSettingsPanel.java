/*
 * Builds the blotter colour preferences page. Its check boxes and colour sample panels are seeded
 * from one shared OrderTreeViewerSettings object, and each user edit is written straight back into
 * that object before the OrderBookTable is repainted, so a change shows at once. Check box clicks
 * arrive through actionPerformed, keyed by action command. Colour picks arrive through
 * foregroundChanged and backgroundChanged, keyed by which sample panel raised them. Helper
 * listeners in the package enable or disable the samples as their boxes change, which is why the
 * samples, settings and viewer are package-visible.
 */
package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderTreeViewerSettings;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class BlotterColourSettingsPanel extends JPanel implements ColourChangeListener, ActionListener {

    private static final long serialVersionUID = 1L;

    /**
     * Changed in place by every handler here and by the package's helper listeners; the panel
     * keeps no separate copy, so edits take effect at once rather than on an apply step.
     */
    final OrderTreeViewerSettings settings;
    /**
     * Repainted after each settings change so the new colours are drawn; package-visible so
     * OrderIdColourListener can repaint it as well.
     */
    final OrderBookTable viewer;

    private JCheckBox maturityCheckBox;

    private JCheckBox fillColourCheckBox;
    private JCheckBox fillHighlightCheckBox;

    private JCheckBox instructionCheckBox;
    private JCheckBox validityCheckBox;
    private JCheckBox quantityCheckBox;

    /**
     * Each sample panel both shows and edits one foreground/background pair. The colour handlers
     * tell them apart by reference, so these fields must stay the exact instances that had this
     * panel registered as their colour listener.
     */
    ColourButtonPanel buyFillSample;
    ColourButtonPanel sellFillSample;
    ColourButtonPanel betterFillSample;
    ColourButtonPanel worseFillSample;
    ColourButtonPanel instructionSample;
    ColourButtonPanel validitySample;
    ColourButtonPanel quantitySample;

    /**
     * Package-visible, unlike the check boxes, so other code in the package that holds this panel
     * can reach it.
     */
    JTextField volumeThresholdField;
    /**
     * The stored threshold in text form, captured once when the rows section is built.
     */
    private String volumeThresholdText;

    public BlotterColourSettingsPanel(OrderBookTable viewer, OrderTreeViewerSettings settings) {
        this.viewer = viewer;
        this.settings = settings;

        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

        JPanel panel;
        // viewPanel and panel refer to the same GridBagLayout panel. Each section is placed by an
        // explicit gridy (0 view, 1 fill, 2 spacer, 3 rows), so the order of the add calls below
        // does not decide the vertical order.
        JPanel viewPanel = panel = new JPanel(new GridBagLayout());
        addViewPanel(viewPanel);

        // Fill Panel
        addFillPanel(panel);
        // An empty panel fills grid row 2, adding a small gap between the fill section and the
        // rows section below it.
        panel.add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        addRowsPanel(panel);

        add(viewPanel);
    }

    private void addViewPanel(JPanel p) {
        JPanel viewPanel = new JPanel();

        // maturity colouring
        maturityCheckBox = new JCheckBox("Maturity Colours");
        maturityCheckBox.setToolTipText("Enabled/Disable Blotter Maturity Colours. Displayed within the Maturity column.");
        // actionPerformed matches this command, ignoring case, to decide which setting to write.
        maturityCheckBox.setActionCommand("BLOTTER_MATURITY_COLOURS");
        maturityCheckBox.addActionListener(this);
        // setSelected changes the model without firing an ActionEvent, so seeding the box from
        // settings does not echo back through actionPerformed.
        maturityCheckBox.setSelected(settings.isMaturityColorEnabled());
        viewPanel.add(maturityCheckBox);

        // order id colouring
        JCheckBox orderIdColourCheckBox = new JCheckBox("Colour code order id");
        orderIdColourCheckBox.setToolTipText("Colour code order id column");
        // Unlike the other boxes, this one is handled by an ItemListener rather than by
        // actionPerformed, and it is not kept in a field.
        orderIdColourCheckBox.addItemListener(new OrderIdColourListener(this, orderIdColourCheckBox));
        // The item listener is already attached, so when the stored value is true this call fires
        // it, which writes true back to settings and repaints the viewer during construction.
        orderIdColourCheckBox.setSelected(settings.isOrderIdColourEnabled());
        viewPanel.add(orderIdColourCheckBox);

        p.add(viewPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    private void addFillPanel(JPanel p) {
        JPanel panel;
        JPanel fillPanel = panel = new JPanel(new GridBagLayout());

        fillColourCheckBox = new JCheckBox("Fill Background Colour");
        fillColourCheckBox.setSelected(settings.isFillColourEnabled());
        fillColourCheckBox.setActionCommand("BLOTTER_FILLS_COLUMN_COLOURS");
        fillColourCheckBox.addActionListener(this);
        // The change listener only toggles the buy and sell samples; the setting itself is written
        // by actionPerformed when the user clicks.
        fillColourCheckBox.addChangeListener(new FillColourChangeListener(this));

        buyFillSample = new ColourButtonPanel("Buy", "Sample", settings.getBuyFillForegroundColour(), settings.getBuyFillBackgroundColour());
        buyFillSample.addColourListener(this);
        // The samples start enabled only when fill colouring is on, which matches the state the
        // change listener keeps them in afterwards.
        buyFillSample.setEnabled(fillColourCheckBox.isSelected());
        sellFillSample = new ColourButtonPanel("Sell", "Sample", settings.getSellFillForegroundColour(), settings.getSellFillBackgroundColour());
        sellFillSample.addColourListener(this);
        sellFillSample.setEnabled(fillColourCheckBox.isSelected());

        // Selecting the value the box already holds fires no ChangeEvent, so the samples keep the
        // enabled state set just above.
        fillColourCheckBox.setSelected(settings.isFillColourEnabled());

        fillPanel.add(fillColourCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        // A left inset of 31, against 5 for the check box, indents each sample beneath its box.
        fillPanel.add(buyFillSample, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 31, 0, 0), 0, 0));
        fillPanel.add(sellFillSample, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 31, 0, 0), 0, 0));

        fillHighlightCheckBox = new JCheckBox("Highlight better/worse");
        fillHighlightCheckBox.setSelected(settings.isFillHighlightEnabled());
        fillHighlightCheckBox.setActionCommand("FILL_HIGHLIGHT");
        fillHighlightCheckBox.addActionListener(this);
        fillHighlightCheckBox.addChangeListener(new FillHighlightChangeListener(this));

        betterFillSample = new ColourButtonPanel("Better", "Sample", settings.getBetterFillHighlightForeColour(), settings.getBetterFillHighlightBackColour());
        betterFillSample.addColourListener(this);
        betterFillSample.setEnabled(fillHighlightCheckBox.isSelected());
        worseFillSample = new ColourButtonPanel("Worse", "Sample", settings.getWorstFillHighlightForeColour(), settings.getWorseFillHighlightBackColour());
        worseFillSample.addColourListener(this);
        worseFillSample.setEnabled(fillHighlightCheckBox.isSelected());

        fillHighlightCheckBox.setSelected(settings.isFillHighlightEnabled());

        fillPanel.add(fillHighlightCheckBox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        fillPanel.add(betterFillSample, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 31, 0, 0), 0, 0));
        fillPanel.add(worseFillSample, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 31, 0, 0), 0, 0));

        p.add(fillPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    private void addRowsPanel(JPanel p) {
        // Row Panel
        JPanel rowsPanel;
        rowsPanel = new JPanel(new GridBagLayout());

        // Validity
        validityCheckBox = new JCheckBox();
        validityCheckBox.setActionCommand("BLOTTER_VALIDITY_COLUMN_COLOURS");
        validityCheckBox.addActionListener(this);
        validitySample = new ColourButtonPanel("GTC/GTD", "Sample", settings.getValidityForegroundColor(), settings.getValidityBackgroundColor());
        validitySample.addColourListener(this);
        // Here the change listener is attached before setSelected, so a true stored value fires it
        // during construction. The sample's enabled state is then set directly, so it matches the
        // box either way.
        validityCheckBox.addChangeListener(new ValidityColourChangeListener(this));
        validityCheckBox.setSelected(settings.isValidityColorEnabled());
        validitySample.setEnabled(validityCheckBox.isSelected());

        // Quantity
        quantityCheckBox = new JCheckBox();
        quantityCheckBox.setActionCommand("BLOTTER_QUANTITY_COLUMN_COLOURS");
        quantityCheckBox.addActionListener(this);
        quantitySample = new ColourButtonPanel("Quantity", "Sample", settings.getQuantityForegroundColor(), settings.getQuantityBackgroundColor());
        quantitySample.addColourListener(this);
        LimitedDocument doc = new LimitedDocument("0123456789", 5, CaseMode.NONE);
        // String concatenation gives the threshold's text form; for example, an int 250 becomes
        // "250".
        volumeThresholdText = settings.getVolumeColorThreshold() + "";
        // The LimitedDocument backs the field, the threshold text is its initial content, and 5 is
        // the column count used for its preferred width.
        volumeThresholdField = new JTextField(doc, volumeThresholdText, 5);
        volumeThresholdField.setSize(120, 15);
        volumeThresholdField.setActionCommand("BLOTTER_QUANTITY_TEXT_FIELD");
        // Pressing Enter sends BLOTTER_QUANTITY_TEXT_FIELD to actionPerformed. Its branches match
        // only check boxes, so this path just repaints the viewer.
        volumeThresholdField.addActionListener(this);
        volumeThresholdField.addKeyListener(new VolumeThresholdKeyListener(this));
        quantityCheckBox.addChangeListener(new QuantityColourChangeListener(this));
        quantityCheckBox.setSelected(settings.isQuantityColorEnabled());
        quantitySample.setEnabled(quantityCheckBox.isSelected());
        JLabel opLabel = new JLabel(">=");

        // Instruction
        instructionCheckBox = new JCheckBox();
        instructionCheckBox.setActionCommand("BLOTTER_INSTRUTION_COLUMN_COLOURS");
        instructionCheckBox.addActionListener(this);
        instructionSample = new ColourButtonPanel(MessagesDatabase.MSG_1000626.getMessage(), "Sample", settings.getInstructionForegroundColor(), settings.getInstructionBackgroundColor());
        instructionSample.addColourListener(this);
        instructionCheckBox.addChangeListener(new InstructionColourChangeListener(this));
        instructionCheckBox.setSelected(settings.isInstructionColorEnabled());
        instructionSample.setEnabled(instructionCheckBox.isSelected());

        // In each row the check box is in column 0 and the sample in column 1; the quantity row
        // adds the ">=" label and the threshold field in columns 2 and 3.
        rowsPanel.add(validityCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        rowsPanel.add(validitySample, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

        rowsPanel.add(quantityCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        rowsPanel.add(quantitySample, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        rowsPanel.add(opLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        rowsPanel.add(volumeThresholdField, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

        rowsPanel.add(instructionCheckBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        rowsPanel.add(instructionSample, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

        p.add(rowsPanel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    }

    /**
     * Stores the picked background for whichever sample raised the event, matched by reference.
     * For example, a pick on sellFillSample goes to setSellFillBackgroundColour. A panel that
     * matches none of the seven fields changes no setting, but the viewer is still repainted.
     */
    @Override
    public final void backgroundChanged(ColourChangeEvent event) {
        ColourButtonPanel source = event.getPanel();
        if (source == validitySample) {
            settings.setValidityBackgroundColor(event.getColour());
        } else if (source == quantitySample) {
            settings.setQuantityBackgroundColor(event.getColour());
        } else if (source == instructionSample) {
            settings.setInstructionBackgroundColor(event.getColour());
        } else if (source == buyFillSample) {
            settings.setBuyFillBackgroundColour(event.getColour());
        } else if (source == sellFillSample) {
            settings.setSellFillBackgroundColour(event.getColour());
        } else if (source == betterFillSample) {
            settings.setBetterFillHighlightBackColour(event.getColour());
        } else if (source == worseFillSample) {
            settings.setWorseFillHighlightBackColour(event.getColour());
        }
        viewer.repaint();
    }

    /**
     * Works like backgroundChanged for foreground colours, with the same dispatch by reference and
     * the same unconditional repaint.
     */
    @Override
    public final void foregroundChanged(ColourChangeEvent event) {
        ColourButtonPanel source = event.getPanel();
        if (source == validitySample) {
            settings.setValidityForegroundColor(event.getColour());
        } else if (source == quantitySample) {
            settings.setQuantityForegroundColor(event.getColour());
        } else if (source == instructionSample) {
            settings.setInstructionForegroundColor(event.getColour());
        } else if (source == buyFillSample) {
            settings.setBuyFillForegroundColour(event.getColour());
        } else if (source == sellFillSample) {
            settings.setSellFillForegroundColour(event.getColour());
        } else if (source == betterFillSample) {
            settings.setBetterFillHighlightForeColour(event.getColour());
        } else if (source == worseFillSample) {
            settings.setWorseFillHighlightForeColour(event.getColour());
        }
        viewer.repaint();
    }

    /**
     * Writes the clicked check box's current selection into the setting chosen by its action
     * command. The order-id box never arrives here because it has neither an action command nor
     * this listener. Events from any other source fall through every branch and only cause the
     * repaint.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source instanceof JCheckBox && e.getActionCommand().equalsIgnoreCase("BLOTTER_FILLS_COLUMN_COLOURS")) {
            settings.setFillColourEnabled(((JCheckBox) source).isSelected());
        } else if (source instanceof JCheckBox && e.getActionCommand().equalsIgnoreCase("FILL_HIGHLIGHT")) {
            settings.setFillHighlightEnabled(((JCheckBox) source).isSelected());
        } else if (source instanceof JCheckBox && e.getActionCommand().equalsIgnoreCase("BLOTTER_MATURITY_COLOURS")) {
            settings.setMaturityColorEnabled(((JCheckBox) source).isSelected());
        } else if (source instanceof JCheckBox && e.getActionCommand().equalsIgnoreCase("BLOTTER_VALIDITY_COLUMN_COLOURS")) {
            settings.setValidityColorEnabled(((JCheckBox) source).isSelected());
        } else if (source instanceof JCheckBox && e.getActionCommand().equalsIgnoreCase("BLOTTER_QUANTITY_COLUMN_COLOURS")) {
            settings.setQuantityColorEnabled(((JCheckBox) source).isSelected());
        } else if (source instanceof JCheckBox && e.getActionCommand().equalsIgnoreCase("BLOTTER_INSTRUTION_COLUMN_COLOURS")) {
            settings.setInstructionColorEnabled(((JCheckBox) source).isSelected());
        }
        viewer.repaint();
    }

}
