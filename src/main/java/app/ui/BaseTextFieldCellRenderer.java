/*
 * Renders table cells whose values are text field components, showing a password field as echo
 * characters and any other field as its text.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

public class BaseTextFieldCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = -113994688231123332L;

    /*-----------------------------------------------------------*/
    /* Methods */
    /*-----------------------------------------------------------*/

    /** {@inheritDoc} */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        if (value instanceof JPasswordField) {
            JPasswordField f = (JPasswordField) value;
            // Only the password's length and echo character are passed, so the actual password
            // characters are never placed in the label.
            String rightPadding = Strings.padRightWith("", f.getPassword().length, String.valueOf(f.getEchoChar()));
            setText(rightPadding);
        } else {
            //JTextField
            JTextField f = (JTextField) value;
            setText(f.getText());
        }
        // The text computed above is passed as the value, so the superclass applies the selection
        // colors and focus border while keeping this text.
        return super.getTableCellRendererComponent(table, getText(), isSelected, hasFocus, row, column);
    }
}
