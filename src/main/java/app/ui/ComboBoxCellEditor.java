/*
 * Hands a new JComboBox to ComponentCellEditor as its editing component.
 */
package app.ui;

import javax.swing.JComboBox;

public class ComboBoxCellEditor extends ComponentCellEditor {
    public ComboBoxCellEditor() {
        super(new JComboBox());
    }
}
