/*
 * Binds Ctrl+C on a table to copying it as tab-separated text to the system clipboard: a header
 * line of every column name, then one line per selected row holding every column's value. install
 * keeps no reference of its own; the instance lives on as the table's registered keyboard action.
 * Cells holding components become readable text, other values use toString, and nulls become
 * empty.
 */
package app.ui;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Functionality over a table, like copy-paste.
 */
public final class TableInstaller implements ActionListener {

    /**
     * Fetched once when the class loads and shared by every table the class is installed on.
     */
    private static final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

    private static final KeyStroke copyKey = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);

    private final JTable table;

    private TableInstaller(final JTable table) {
        super();
        this.table = table;
        // Registered with the "Copy" command under WHEN_FOCUSED, so it fires only while the table
        // itself has focus, and actionPerformed matches on that command string.
        this.table.registerKeyboardAction(this, "Copy", copyKey, JComponent.WHEN_FOCUSED);
    }

    /**
     * Installs the copy action on the given table.
     * 
     * @param table
     */
    public static void install(final JTable table) {
        new TableInstaller(table);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Copy
        if (Values.equalsNullSafe(e.getActionCommand(), "Copy")) {
            final StringBuilder sbf = new StringBuilder();

            // Column names come from the view, so reordered columns are copied in the order they
            // are shown.
            final int numcols = table.getColumnCount();
            for (int j = 0; j < numcols; j++) {
                sbf.append(table.getColumnName(j));
                if (j < numcols - 1) {
                    sbf.append("\t");
                }
            }
            sbf.append("\n");

            // the header names
            final String header = sbf.toString();
            // get the content of the selected cells
            final String rows = selectedRowsText();

            // The selection is also passed as its own clipboard owner, so it gets the
            // lost-ownership notice when the clipboard is later replaced.
            final StringSelection stsel = new StringSelection(header + rows);
            clipboard.setContents(stsel, stsel);
        }
    }

    private String selectedRowsText() {
        final StringBuilder sbf = new StringBuilder();
        // Selected rows are view indices and go straight to getValueAt, which also takes view
        // indices; e.g. columns A, B with one selected row x, y give "A\tB\nx\ty\n", and with no
        // selection only the header line is copied.
        final int[] selectedRowIndexes = table.getSelectedRows();
        final int numcols = table.getColumnCount();
        for (int i = 0; i < selectedRowIndexes.length; i++) {
            for (int j = 0; j < numcols; j++) {
                Object o = table.getValueAt(selectedRowIndexes[i], j);

                String s = "";
                // Components of any type not listed below copy as an empty string.
                if (o instanceof Component) {
                    if (o instanceof JButton) {
                        s = ((JButton) o).getText();
                    } else if (o instanceof JLabel) {
                        s = ((JLabel) o).getText();
                    } else if (o instanceof JCheckBox) {
                        JCheckBox cb = (JCheckBox) o;
                        // A check box copies as its state and label, e.g. "(true) Label".
                        s = "(" + cb.isSelected() + ") " + cb.getText();
                    } else if (o instanceof JComboBox) {
                        s = Objects.toString(((JComboBox) o).getSelectedItem(), "");
                    } else if (o instanceof JProgressBar) {
                        s = ((JProgressBar) o).getPercentComplete() + "%";
                    }
                } else if (o == null) {
                    s = "";
                } else {
                    s = o.toString();
                }

                sbf.append(s);
                if (j < numcols - 1) {
                    sbf.append("\t");
                }
            }
            sbf.append("\n");
        }

        return sbf.toString();
    }
}
