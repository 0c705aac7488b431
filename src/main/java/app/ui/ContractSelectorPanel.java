/*
 * Lays out an input field, a read-only field showing the selected ClearingExchange's code, and a
 * search button in one row. The panel holds the chosen value: setValue updates the read-only
 * field, and getDisplayText returns the value's name.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ContractSelectorPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    public JTextField textField;
    public JButton button;
    private final JTextField displayField;
    private ClearingExchange value;

    public ContractSelectorPanel(JButton button, JTextField displayField, JTextField txt, boolean show) {
        this.textField = txt;
        this.displayField = displayField;
        this.button = button;
        this.textField.addKeyListener(new DigitKeyFilter(this));
        GridBagConstraints c = new GridBagConstraints();
        this.setLayout(new GridBagLayout());
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        // Weight 0 keeps the input field at its preferred width, while the display field at weight
        // 0.75 takes the extra horizontal space.
        c.weightx = 0.0D;
        this.add(this.textField, c);
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0.75D;
        this.displayField.setEditable(false);
        this.displayField.setPreferredSize(new Dimension(75, 17));
        this.add(this.displayField, c);
        // A new button instance is created here only when no button is passed.
        if (this.button == null) {
            this.button = new JButton();
        }
        ImageIcon icon = UiResources.loadScaledIcon(ContractSelectorPanel.class, "images/database_search.png", 10, 10);
        this.button.setIcon(icon);
        this.button.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY, 1), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        // Added with default constraints, whose weightx is 0, so the button gets no share of extra
        // width.
        this.add(this.button);
        this.revalidate();
    }

    @Override
    public void setPreferredSize(Dimension d) {
        // Only the input field is resized, to 30 pixels wide and the requested height; the panel's
        // own preferred size is left to its layout.
        this.textField.setPreferredSize(new Dimension(30, d.height));
    }

    public final void setValue(ClearingExchange value) {
        this.value = value;
        // A null value clears the field to an empty string.
        this.displayField.setText(this.value == null?"":this.value.getCode());
    }

    public final ClearingExchange getValue() {
        return this.value;
    }

    public final String getDisplayText() {
        return this.value == null?"":this.value.getName();
    }

    public final void addEditorFocusListener(FocusListener focusListener) {
        // Both text fields get the listener; the button does not.
        this.textField.addFocusListener(focusListener);
        this.displayField.addFocusListener(focusListener);
    }
}
