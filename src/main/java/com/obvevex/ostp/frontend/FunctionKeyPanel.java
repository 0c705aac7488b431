/*
 * Builds a fixed-position settings page for the numeric values bound to F1 to F8 plus a clear
 * value, and keeps it in step with VolumeButtonConfig and GlobalFlags. The constructor lays out
 * every control and then calls refresh to load the stored values. ApplyResetListener reads the
 * fields back through validateField, and ClearToggleListener and FunctionKeyNavListener work on
 * the same package-visible fields. Objects registered through handle are refreshed, in the order
 * they were added, when fireListeners runs during an apply.
 */
package com.obvevex.ostp.frontend;

import app.ui.ContractUtil;
import app.ui.Fonts;
import app.ui.GlobalFlags;
import app.ui.Refreshable4;
import app.ui.ResultHandler;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

public final class FunctionKeyPanel extends JPanel implements ResultHandler {
    private static final long serialVersionUID = 7410691152486669156L;
	private JLabel f1Label;
    private JLabel f2Label;
    private JLabel f3Label;
    private JLabel f4Label;
    private JLabel f5Label;
    private JLabel f6Label;
    private JLabel f7Label;
    private JLabel f8Label;
    private DigitDocument f1Document;
    private DigitDocument f2Document;
    private DigitDocument f3Document;
    private DigitDocument f4Document;
    private DigitDocument f5Document;
    private DigitDocument f6Document;
    private DigitDocument f7Document;
    private DigitDocument f8Document;
    private DigitDocument clearDocument;
    protected JTextField f1Field;
    protected JTextField f2Field;
    protected JTextField f3Field;
    protected JTextField f4Field;
    protected JTextField f5Field;
    protected JTextField f6Field;
    protected JTextField f7Field;
    private JTextField f8Field;
    protected JTextField clearField;
    /**
     * Nine slots: 0 to 7 hold the F1 to F8 fields and 8 holds the clear field, which is why
     * refresh and apply loop only up to length - 1.
     */
    protected JTextField[] keyFields;
    private JTextArea noteArea;
    protected JCheckBox cumulativeCheck = new JCheckBox();
    protected JButton applyButton = new JButton();
    protected JButton resetButton = new JButton();
    protected JCheckBox clearCheck = new JCheckBox();
    /**
     * Entries 0 to 7 pair with keyFields 0 to 7, so the array from VolumeButtonConfig.getButtons()
     * needs at least eight entries.
     */
    protected NamedLevel[] keyValues;
    /**
     * Holds the registered Refreshable4 objects; 101 is only the starting capacity.
     */
    private Vector listeners = new Vector(101);

    public FunctionKeyPanel() {
        keyFields = new JTextField[9];
        keyValues = VolumeButtonConfig.getButtons();
        // With a null layout, each control is placed by its setBounds call. Labels sit at x 46 or
        // 238 and fields at x 82 or 274, and the rows step down 36 pixels from y 81.
        setLayout(null);
        setBounds(2, 27, 390, 390);
        noteArea = new NoFocusTextArea(this);
        f1Label = new JLabel();
        f1Label.setText("F1");
        add(f1Label);
        f1Label.setBounds(46, 81, 24, 24);
        f2Label = new JLabel();
        f2Label.setText("F2");
        add(f2Label);
        f2Label.setBounds(238, 81, 24, 24);
        f3Label = new JLabel();
        f3Label.setText("F3");
        add(f3Label);
        f3Label.setBounds(46, 117, 24, 24);
        f4Label = new JLabel();
        f4Label.setText("F4");
        add(f4Label);
        f4Label.setBounds(238, 117, 24, 24);
        f5Label = new JLabel();
        f5Label.setText("F5");
        add(f5Label);
        f5Label.setBounds(46, 153, 24, 24);
        f6Label = new JLabel();
        f6Label.setText("F6");
        add(f6Label);
        f6Label.setBounds(238, 153, 24, 24);
        f7Label = new JLabel();
        f7Label.setText("F7");
        add(f7Label);
        f7Label.setBounds(46, 189, 24, 24);
        f8Label = new JLabel("F8");
        f8Label.setBounds(238, 189, 24, 24);
        add(f8Label);
        // Each field gets its own document, because two fields sharing one Swing document would
        // always show the same text.
        f1Document = new DigitDocument(5);
        f1Field = new JTextField(f1Document, "", 5);
        keyFields[0] = f1Field;
        add(f1Field);
        f1Field.setBounds(82, 81, 72, 24);
        f1Field.addKeyListener(new FunctionKeyNavListener(this));
        f2Document = new DigitDocument(5);
        f2Field = new JTextField(f2Document, "", 5);
        keyFields[1] = f2Field;
        add(f2Field);
        f2Field.setBounds(274, 81, 72, 24);
        f2Field.addKeyListener(new FunctionKeyNavListener(this));
        f3Document = new DigitDocument(5);
        f3Field = new JTextField(f3Document, "", 5);
        keyFields[2] = f3Field;
        add(f3Field);
        f3Field.setBounds(82, 117, 72, 24);
        f3Field.addKeyListener(new FunctionKeyNavListener(this));
        f4Document = new DigitDocument(5);
        f4Field = new JTextField(f4Document, "", 5);
        keyFields[3] = f4Field;
        add(f4Field);
        f4Field.setBounds(274, 117, 72, 24);
        f4Field.addKeyListener(new FunctionKeyNavListener(this));
        f5Document = new DigitDocument(5);
        f5Field = new JTextField(f5Document, "", 5);
        keyFields[4] = f5Field;
        add(f5Field);
        f5Field.setBounds(82, 153, 72, 24);
        f5Field.addKeyListener(new FunctionKeyNavListener(this));
        f6Document = new DigitDocument(5);
        f6Field = new JTextField(f6Document, "", 5);
        keyFields[5] = f6Field;
        add(f6Field);
        f6Field.setBounds(274, 153, 72, 24);
        f6Field.addKeyListener(new FunctionKeyNavListener(this));
        f7Document = new DigitDocument(5);
        f7Field = new JTextField(f7Document, "", 5);
        keyFields[6] = f7Field;
        add(f7Field);
        f7Field.setBounds(82, 189, 72, 24);
        f7Field.addKeyListener(new FunctionKeyNavListener(this));
        f8Document = new DigitDocument(5);
        f8Field = new JTextField(f8Document, "", 5);
        f8Field.setBounds(274, 189, 72, 24);
        // Every field, including F8 and the clear field, carries the navigation listener, so F1 to
        // F7 work from any field on the page.
        f8Field.addKeyListener(new FunctionKeyNavListener(this));
        keyFields[7] = f8Field;
        add(f8Field);
        noteArea.setEditable(false);
        noteArea.setRows(3);
        noteArea.setWrapStyleWord(true);
        noteArea.setText("These function keys are solely for \"Keyed Entry\" and \"Keyed Amend\" which allow easy input of numeric values.");
        noteArea.setFont(Fonts.plain12);
        noteArea.setLineWrap(true);
        // Using the label background makes the read-only note look like a label.
        noteArea.setBackground((Color) UIManager.get("Label.background"));
        noteArea.setRequestFocusEnabled(false);
        add(noteArea);
        noteArea.setBounds(34, 21, 326, 50);
        applyButton.setText("APPLY");
        // Both buttons share this action command, so ApplyResetListener tells them apart by event
        // source.
        applyButton.setActionCommand("jbutton");
        add(applyButton);
        applyButton.setBounds(100, 300, 90, 24);
        resetButton.setText("RESET");
        resetButton.setActionCommand("jbutton");
        add(resetButton);
        resetButton.setBounds(200, 300, 90, 24);
        cumulativeCheck.setText("Cumulative Action");
        add(cumulativeCheck);
        cumulativeCheck.setBounds(82, 261, 132, 24);
        // One listener instance serves both buttons.
        ApplyResetListener applyResetListener = new ApplyResetListener(this);
        applyButton.addActionListener(applyResetListener);
        resetButton.addActionListener(applyResetListener);
        clearCheck.setText("Clear");
        add(clearCheck);
        clearCheck.setBounds(160, 225, 100, 30);
        clearDocument = new DigitDocument(5);
        clearField = new JTextField(clearDocument, "", 5);
        // The field starts disabled; the refresh call at the end of the constructor sets its real
        // state from VolumeButtonConfig.
        clearField.setEnabled(false);
        keyFields[8] = clearField;
        add(clearField);
        clearField.setBounds(82, 225, 72, 24);
        clearField.addKeyListener(new FunctionKeyNavListener(this));
        ClearToggleListener clearToggleListener = new ClearToggleListener(this);
        clearCheck.addActionListener(clearToggleListener);
        // Runs last, after keyFields is filled and keyValues is set, because it indexes both.
        refresh();
    }

    public final void refresh() {
        // Copies the stored label of each of the eight key values into its field; the clear field
        // at index 8 is handled below.
        for (int i = 0; i < keyFields.length - 1; i++)
            keyFields[i].setText((keyValues[i]).getLabel());

        cumulativeCheck.setSelected(VolumeButtonConfig.isCumulative());
        clearCheck.setSelected(VolumeButtonConfig.getVolumeMode());
        // When the Clear box is ticked, the field is disabled and its text is left as it is. When
        // it is unticked, the field is enabled and reloaded from GlobalFlags.getMode().
        clearField.setEnabled(!VolumeButtonConfig.getVolumeMode());
        if (!VolumeButtonConfig.getVolumeMode())
            clearField.setText(GlobalFlags.getMode());
        else if (VolumeButtonConfig.getVolumeMode())
            clearField.setEnabled(false);
    }

    // Returns the field's text if it parses to a positive number, otherwise resets the field to "0"
    static String validateField(JTextField field) {
        String s = field.getText();
        int i = 0;
        try {
            i = ContractUtil.parseScaledNumber(s);
        } catch (NumberFormatException e) {
            i = 0;
        }
        // The original text is returned rather than a reformatted number, so the caller stores
        // exactly what was typed.
        if (i > 0)
            return s;
        field.setText("0");
        return "0";
    }

    @Override
    public final void handle(Refreshable4 listener) {
        // Vector.addElement does not check for duplicates, so a listener added twice is refreshed
        // twice on each fireListeners call.
        listeners.addElement(listener);
    }

    public final void fireListeners() {
        // The loop body is empty; each listener's refresh runs in the update clause, in the order
        // the listeners were added.
        for (Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements(); ((Refreshable4) enumeration.nextElement()).refresh())
            ;
    }

    public final void clearListeners() {
        // Drops every registered listener, so later applies notify no one until handle is called
        // again.
        listeners.clear();
    }
}
