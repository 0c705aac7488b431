/*
 * Panel for picking a font family, size, bold and italic, with a live sample and an Apply button.
 * Control edits go through itemStateChanged and stateChanged into a SimpleAttributeSet, and
 * updateSample builds the sample label's font from it. The chosen font changes only when
 * applyChosenFont copies that sample font, rebuilds the fixed-leading metrics and notifies each
 * registered FontListener. serialize and deserialize keep the chosen font as a comma-separated
 * string. showFont moves the controls to a given font without notifying anyone.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Font choosing component
 *
 */
public final class FontChooser extends JPanel implements ItemListener, ChangeListener {
    private static final long serialVersionUID = 5184828720459669234L;
    private final JComboBox familyBox;
    private final JComboBox sizeBox;
    private final JCheckBox boldBox;
    private final JCheckBox italicBox;
    private final JLabel sampleLabel;
    /**
     * Chosen font, set by applyChosenFont and showFont; the sample label can differ from it until
     * Apply is pressed.
     */
    private Font font = null;
    /**
     * Rebuilt each time the chosen font changes, so getMetrics matches it.
     */
    private FixedLeadingMetrics metrics;
    /**
     * Working style of the controls; updateSample reads family, size, bold and italic from it,
     * with the StyleConstants defaults for any attribute not yet set.
     */
    private SimpleAttributeSet attributes;
    /**
     * Registered FontListener objects in registration order; addFontListener keeps nulls and
     * duplicates out.
     */
    private final Vector listeners = new Vector();
    private final JButton applyButton;

    public FontChooser() {
        this("Fonts");
    }

    public FontChooser(Font font) {
        this();
        this.showFont(font);
    }

    /**
     * The control changes below may rebuild the sample through their listeners, but the label is
     * then set to this exact font, and no listener is notified.
     */
    public final void showFont(Font font) {
        this.font = font;
        this.familyBox.setSelectedItem(font.getName());
        this.sizeBox.setSelectedItem(String.valueOf(font.getSize()));
        this.boldBox.setSelected(font.isBold());
        this.italicBox.setSelected(font.isItalic());
        this.sampleLabel.setFont(font);
        this.metrics = new FixedLeadingMetrics(font);
    }

    private FontChooser(String title) {
        this.setBorder(new TitledBorder(title));
        this.attributes = new SimpleAttributeSet();
        JPanel optionsPanel = new JPanel();
        String[] familyNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.UK);
        this.familyBox = new JComboBox(familyNames);
        this.familyBox.setSelectedIndex(0);
        this.familyBox.addItemListener(this);
        this.sizeBox = new JComboBox(new String[]{"6", "8", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26",
                "28", "32", "40", "48", "56", "64", "72"});
        // Index 3 is "11", so selecting "12" later in the constructor is a real change and fires
        // itemStateChanged.
        this.sizeBox.setSelectedIndex(3);
        this.sizeBox.addItemListener(this);
        this.boldBox = new JCheckBox("Bold", false);
        this.boldBox.addChangeListener(this);
        this.italicBox = new JCheckBox("Italic", false);
        this.italicBox.addChangeListener(this);
        optionsPanel.add(this.familyBox);
        optionsPanel.add(this.sizeBox);
        optionsPanel.add(this.boldBox);
        optionsPanel.add(this.italicBox);
        this.setLayout(new BorderLayout());
        this.add(optionsPanel, "North");
        this.sampleLabel = new JLabel("Sample of chosen font..");
        this.sampleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.sampleLabel.setBorder(UiResources.etchedBorder);
        this.add(this.sampleLabel, "Center");
        JPanel buttonPanel = new JPanel();
        this.applyButton = new JButton("Apply");
        this.applyButton.addActionListener(new ApplyListener(this));
        buttonPanel.add(this.applyButton);
        this.add(buttonPanel, "South");
        // Listeners are already attached, so these selections run itemStateChanged, which reads
        // both boxes into the attribute set and rebuilds the sample.
        this.familyBox.setSelectedItem("Dialog");
        this.sizeBox.setSelectedItem("12");
        this.boldBox.setSelected(false);
        this.italicBox.setSelected(false);
        // Makes the default sample font the chosen font; no listeners are registered yet at this
        // point.
        applyChosenFont();
    }

    /**
     * Takes the font from the sample label, so the chosen font is whatever the last control edit
     * produced.
     */
    public final void applyChosenFont() {
        this.font = this.sampleLabel.getFont();
        this.metrics = new FixedLeadingMetrics(this.font);
        notifyListeners();
    }

    public final Font getSelectedFont() {
        return this.font;
    }

    @Override
    public final void stateChanged(ChangeEvent ce) {
        // A checkbox ChangeEvent also fires on rollover and press, so this can run with no style
        // change; updateSample then just rebuilds the same font.
        if (ce.getSource() == this.boldBox) {
            StyleConstants.setBold(this.attributes, this.boldBox.isSelected());
        } else if (ce.getSource() == this.italicBox) {
            StyleConstants.setItalic(this.attributes, this.italicBox.isSelected());
        }
        updateSample();
    }

    @Override
    public final void itemStateChanged(ItemEvent ie) {
        // Runs for both the deselect and the select event of one change; reading the current
        // selections and comparing first makes the second call change nothing but the sample.
        String newFamily = (String) this.familyBox.getSelectedItem();
        if (!StyleConstants.getFontFamily(this.attributes).equals(newFamily)) {
            StyleConstants.setFontFamily(this.attributes, newFamily);
            // Dialog and DialogInput get no italic option; clearing the box fires stateChanged,
            // which also clears italic in the attributes.
            if ((newFamily.equals("Dialog")) || (newFamily.equals("DialogInput"))) {
                this.italicBox.setSelected(false);
                this.italicBox.setEnabled(false);
            } else {
                this.italicBox.setEnabled(true);
            }
        }
        int newSize = Integer.parseInt((String) this.sizeBox.getSelectedItem());
        if (StyleConstants.getFontSize(this.attributes) != Integer.parseInt((String) this.sizeBox.getSelectedItem())) {
            StyleConstants.setFontSize(this.attributes, newSize);
        }
        updateSample();
    }

    private void updateSample() {
        String newFamily = StyleConstants.getFontFamily(this.attributes);
        boolean isBold = StyleConstants.isBold(this.attributes);
        boolean isItalic = StyleConstants.isItalic(this.attributes);
        int newSize = StyleConstants.getFontSize(this.attributes);
        // Font.BOLD is 1 and Font.ITALIC is 2, so bold italic gives style 3.
        int style = (isBold ? Font.BOLD : 0) + (isItalic ? Font.ITALIC : 0);
        Font newFont = new Font(newFamily, style, newSize);
        this.sampleLabel.setFont(newFont);
    }

    public final void addFontListener(FontListener fontListener) {
        // Null and repeated listeners are ignored; a new listener is told the current chosen font
        // at once if one exists.
        if ((fontListener != null) && (!this.listeners.contains(fontListener))) {
            this.listeners.addElement(fontListener);
            if (this.font != null) {
                fontListener.onFontChanged(this.font);
            }
        }
    }

    public final void removeFontListener(FontListener fontListener) {
        this.listeners.removeElement(fontListener);
    }

    public final void notifyListeners() {
        for (int i = 0; i < this.listeners.size(); i++) {
            FontListener fl = (FontListener) this.listeners.elementAt(i);
            fl.onFontChanged(this.font);
        }
    }

    /**
     * Format is family,bold,italic,size with 1 or 0 flags, e.g. a bold 14-point Serif gives
     * "Serif,1,0,14"; the result is an empty string when no font is chosen.
     */
    public final String serialize() {
        String result = new String();
        if (this.font != null) {
            result += this.font.getName() + ",";
            result += (this.font.isBold() ? "1" : "0") + ",";
            result += (this.font.isItalic() ? "1" : "0") + ",";
            result += this.font.getSize();
        }
        return result;
    }

    /**
     * Reads the same four fields in order; any flag other than "1" counts as false. Nothing
     * changes unless both family and size are present, so "Serif,1" leaves the chooser as it is.
     * The control events rebuild the sample, and applyChosenFont then applies and announces it.
     */
    public final void deserialize(String str) {
        StringTokenizer tokenizer = new StringTokenizer(str, ",");
        String familyName = new String();
        String sizeName = new String();
        boolean bold = false;
        boolean italic = false;
        if (tokenizer.hasMoreTokens()) {
            familyName = tokenizer.nextToken();
        }
        if (tokenizer.hasMoreTokens()) {
            bold = tokenizer.nextToken().equals("1");
        }
        if (tokenizer.hasMoreTokens()) {
            italic = tokenizer.nextToken().equals("1");
        }
        if (tokenizer.hasMoreTokens()) {
            sizeName = tokenizer.nextToken();
        }
        if ((familyName.length() > 0) && (sizeName.length() > 0)) {
            this.familyBox.setSelectedItem(familyName);
            this.sizeBox.setSelectedItem(sizeName);
            this.boldBox.setSelected(bold);
            if ((familyName.equals("Dialog")) || (familyName.equals("DialogInput"))) {
                this.italicBox.setSelected(false);
                this.italicBox.setEnabled(false);
            } else {
                this.italicBox.setEnabled(true);
                this.italicBox.setSelected(italic);
            }
            applyChosenFont();
        }
    }

    /**
     * Metrics for the chosen font, not for the sample being edited.
     */
    public final FixedLeadingMetrics getMetrics() {
        return this.metrics;
    }

    public final void reset() {
        this.listeners.clear();
        this.attributes = null;
    }
}
